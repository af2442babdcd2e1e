/*
 * One location sample with coordinates, speed, error and time, all plain numbers.
 */
package kt.api.model

data class SendLocation(
    val latitude: Double,
    val longitude: Double,
    val speed: Double,
    val error: Double,
    val time: Long
)
