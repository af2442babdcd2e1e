/*
 * Models event payloads as a sealed hierarchy, so `when` checks over them can cover every case.
 */
package kt.api.model

sealed class EventPayload {

    /**
     * Lists one constant per payload subtype, matching them by name only.
     */
    enum class Enum {
        INVITATION_ACCEPTED,
        FORCE_LOCATION_SUCCESS,
        FORCE_LOCATION_FAIL,
        TARGET_APPROVED,
        TARGET_DECLINED,
        TARGET_REMOVED
    }

    object InvitationAccepted : EventPayload()
    object TargetApproved : EventPayload()
    object TargetDeclined : EventPayload()
    object TargetRemoved : EventPayload()
    /**
     * The only payload carrying data: a coordinate and an optional address.
     */
    data class ForceLocationSuccess(
        val coordinate: Coordinate,
        val address: Address?
    ) : EventPayload()
    object ForceLocationFail : EventPayload()
}
