/*
 * Rendered map-screen data: separate location and geo-event load statuses, the target, a nullable
 * location, an optional alert and history rows.
 */
package kt.ui.tabs.main.targetOnMap

import kt.api.model.GeoResponseLocation
import kt.api.model.PradTarget
import kt.ui.widgets.RxAlert

data class ViewModel(
    val state: State,
    val processing: Processing,
    val geoEventsProcessing: GeoEventsProcessing,
    val target: PradTarget,
    val location: GeoResponseLocation?,
    val dialog: RxAlert.Model?,
    val geoEvents: List<GeoEventViewModel>,
    val lastItemsCount: Int
)
