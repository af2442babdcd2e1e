/*
 * Tells whether a zone event was an entry or an exit.
 */
package kt.api.model

enum class GeoEventZoneType {
    ENTERED, LEFT
}
