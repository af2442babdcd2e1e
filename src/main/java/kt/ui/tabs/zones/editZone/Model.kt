/*
 * Immutable state of the zone-editing screen; building one needs only a zone and targets, since
 * every other field has a default.
 */
package kt.ui.tabs.zones.editZone

import kt.api.model.Targets
import kt.api.model.ZonePayload
import kt.app.model.inUse.Location

data class Model(
    val state: State = State.Initial,
    val processing: Processing = Processing.LastLocation,
    val zone: ZonePayload,
    val targets: Targets,
    val circleZoneRadiusSource: CircleZoneRadiusSource = CircleZoneRadiusSource.Map,
    val zoneUpdateSource: ZoneUpdateSource = ZoneUpdateSource.Model,
    val zoneId: Long? = null,
    val lastLocation: Location? = null,
)
