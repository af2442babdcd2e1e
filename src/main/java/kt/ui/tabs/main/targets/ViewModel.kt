package kt.ui.tabs.main.targets

import kt.api.model.Targets
import kt.ui.widgets.RxAlert

/**
 * A null dialog means no alert is shown.
 */
data class ViewModel(
    val dialog: RxAlert.Model?,
    val state: State,
    val processing: Processing,
    val targets: Targets
)
