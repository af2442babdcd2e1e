/*
 * Holds one geo event: its id, time, target and typed payload.
 */
package kt.api.model

data class GeoEvent(
    val id: Long,
    val time: Long,
    val target: TargetRef,
    val payload: GeoEventPayload,
) {
    companion object
}
