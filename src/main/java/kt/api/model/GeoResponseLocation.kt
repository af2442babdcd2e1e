/*
 * One reported location: time, status, country, show flag, optional error and address.
 */
package kt.api.model

data class GeoResponseLocation(
    val time: Long,
    val show: Boolean,
    val error: Double?,
    val country: String,
    val coordinate: Coordinate,
    val locationStatus: LocationStatus,
    val address: Address?,
)
