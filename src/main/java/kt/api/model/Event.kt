/*
 * Pairs an event id and time with its target and its payload.
 */
package kt.api.model

data class Event(
    val id: Long,
    val time: Long,
    val target: TargetRef,
    val payload: EventPayload
) {
    companion object
}
