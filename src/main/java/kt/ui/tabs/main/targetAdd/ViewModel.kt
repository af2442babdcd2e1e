package kt.ui.tabs.main.targetAdd

import kt.ui.widgets.RxAlert

/**
 * A null dialog means no alert is shown.
 */
data class ViewModel(
    val editedAvatarPath: String?,
    val editedMsisdn: Long?,
    val editedName: String?,
    val processing: Processing,
    val dialog: RxAlert.Model?
)
