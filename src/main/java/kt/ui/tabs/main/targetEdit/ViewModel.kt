package kt.ui.tabs.main.targetEdit

import kt.api.model.PradTarget
import kt.ui.widgets.RxAlert

/**
 * A null dialog means no alert is shown; the edited values are null until the user changes them.
 */
data class ViewModel(
    val state: State,
    val processing: Processing,
    val target: PradTarget,
    val editedName: String?,
    val editedAvatarPath: String?,
    val dialog: RxAlert.Model?
)
