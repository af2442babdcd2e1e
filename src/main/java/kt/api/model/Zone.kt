/*
 * Ties a zone id and a square value to the zone's payload.
 */
package kt.api.model

data class Zone(
    val id: Long,
    val square: Double,
    val payload: ZonePayload,
) {
    
    companion object
    
}
