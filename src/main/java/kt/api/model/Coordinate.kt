/*
 * A latitude and longitude pair, both Double, compared by value.
 */
package kt.api.model

data class Coordinate(val lat: Double, val lon: Double)
