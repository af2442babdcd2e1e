/*
 * Records one timestamped location with coordinates and status, plus an optional end timestamp and
 * address.
 */
package kt.api.model

data class TrackPoint(
    val id: Long,
    val timestamp: Long,
    val timestamp_last: Long?,
    val lon: Double,
    val lat: Double,
    val locationStatus: LocationStatus,
    val address: Address?,
) {
    
    companion object
    
}
