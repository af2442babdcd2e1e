/*
 * Groups screen state, processing status and an optional alert model into one immutable value.
 */
package kt.ui.tabs.more.more

import kt.ui.widgets.RxAlert

data class ViewModel(
    val state: State,
    val processing: Processing,
    val dialog: RxAlert.Model?
)
