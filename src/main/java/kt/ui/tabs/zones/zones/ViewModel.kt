/*
 * Data handed to the view: Model's four fields plus an optional RxAlert dialog model.
 */
package kt.ui.tabs.zones.zones

import kt.api.model.Targets
import kt.api.model.Zones
import kt.ui.widgets.RxAlert

data class ViewModel(
    val dialog: RxAlert.Model?,
    val state: State,
    val processing: Processing,
    val zones: Zones,
    val targets: Targets
)
