/*
 * Builds Event objects from JSON: id, time and target reference, then a payload chosen by
 * event_type; Events parses its items array with the same event parser.
 */
package kt.api.mapper.impl

import kt.api.model.Event
import kt.api.model.EventPayload
import kt.api.model.Events
import org.json.JSONObject

interface EventsMapper : AddressMapper, TargetRefMapper, CoordinateMapper {
    fun JSONObject.tryEvent() = tryObject {
        val id = tryLong("id")
        val time = tryLong("time")
        val ref = tryObject("target") { tryTargetRef() }
        val type = tryEnum("event_type", EventPayload.Enum::class.java)
        // The when has no else branch, so it must cover every EventPayload.Enum constant; adding a
        // constant breaks compilation until it gets a branch here.
        val payload: EventPayload = when (type) {
            // Only this type reads extra data: a coordinate from the coordinates object plus an
            // address nested inside it that may be absent.
            EventPayload.Enum.FORCE_LOCATION_SUCCESS ->
                tryObject("coordinates") { EventPayload.ForceLocationSuccess(tryCoordinate(), tryObjectOrNull("address") { tryAddress() }) }
            EventPayload.Enum.FORCE_LOCATION_FAIL -> EventPayload.ForceLocationFail
            EventPayload.Enum.INVITATION_ACCEPTED -> EventPayload.InvitationAccepted
            EventPayload.Enum.TARGET_APPROVED -> EventPayload.TargetApproved
            EventPayload.Enum.TARGET_DECLINED -> EventPayload.TargetDeclined
            EventPayload.Enum.TARGET_REMOVED -> EventPayload.TargetRemoved
        }
        Event(id, time, ref, payload)
    }

    fun Events.Companion.tryFrom(json: JSONObject) = json.tryObject {
        Events(tryArray("items") { tryEvent() })
    }
}
