/*
 * Lists the side effects the edit-zone reducers can ask for: going back, saving or deleting a
 * zone, and location work.
 */
package kt.ui.tabs.zones.editZone

import kt.api.model.ZonePayload

sealed class Effect {
    object Back : Effect()
    data class Apply(val zoneId: Long?, val zone: ZonePayload) : Effect()
    data class Delete(val zoneId: Long) : Effect()
    object RequestLocation : Effect()
    object ReadLastLocation : Effect()
}
