/*
 * Screen state the view renders: an optional error dialog, progress flags, the zone and its
 * targets, and day-grouped event rows.
 */
package kt.ui.tabs.zones.zoneProfile

import kt.api.model.Targets
import kt.api.model.Zone
import kt.ui.widgets.RxAlert

data class ViewModel(
        val dialog: RxAlert.Model?,
        val state: State,
        val processing: Processing,
        val zone: Zone,
        val targets: Targets,
        val lastItemsCount: Int,
        val events: List<GeoEventViewModel>) {

}
