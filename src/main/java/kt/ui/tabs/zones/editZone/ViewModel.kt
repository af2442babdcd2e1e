/*
 * Render snapshot that copies every Model field one for one with no defaults, plus an optional
 * RxAlert dialog model that Model lacks.
 */
package kt.ui.tabs.zones.editZone

import kt.api.model.Targets
import kt.api.model.ZonePayload
import kt.app.model.inUse.Location
import kt.ui.widgets.RxAlert

data class ViewModel(
    val dialog: RxAlert.Model?,
    val state: State,
    val processing: Processing,
    val zone: ZonePayload,
    val targets: Targets,
    val circleZoneRadiusSource: CircleZoneRadiusSource,
    val zoneUpdateSource: ZoneUpdateSource,
    val zoneId: Long?,
    val lastLocation: Location?,
)
