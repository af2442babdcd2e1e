/*
 * Requests the screen can emit: Back carries nothing, Edit carries the zone and targets that
 * Router.edit takes, and the two event loads mirror the Interactor functions by zone id, plus a
 * before id for the paged form.
 */
package kt.ui.tabs.zones.zoneProfile

import kt.api.model.Targets
import kt.api.model.Zone

sealed class Effect {

    object Back : Effect()
    data class Edit(val zone: Zone, val targets: Targets) : Effect()
    data class GetGeoEvents(val zoneId: Long) : Effect()
    data class GetGeoEventsBeforeId(val zoneId: Long, val beforeId: Long) : Effect()

}
