/*
 * Immutable snapshot the edit screen renders, with an optional alert derived from its state.
 */
package kt.ui.tabs.more.watcherEdit

import kt.api.model.Watcher
import kt.ui.widgets.RxAlert

data class ViewModel(
    val state: State,
    val processing: Processing,
    val watcher: Watcher,
    val editedName: String?,
    val editedAvatarPath: String?,
    val dialog: RxAlert.Model?
)
