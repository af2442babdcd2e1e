/*
 * Snapshot for rendering the screen: optional dialog, state, processing and watchers.
 */
package kt.ui.tabs.more.watchers

import kt.api.model.Watchers
import kt.ui.widgets.RxAlert

data class ViewModel(
    val dialog: RxAlert.Model?,
    val state: State,
    val processing: Processing,
    val watchers: Watchers
)
