/*
 * Holds the edit screen's data; the edited fields default to null, and watcher has no default, so
 * it must be passed.
 */
package kt.ui.tabs.more.watcherEdit

import kt.api.model.Watcher

data class Model(
    val state: State = State.Initial,
    val processing: Processing = Processing.None,

    val editedName: String? = null,
    val editedAvatarPath: String? = null,

    val watcher: Watcher
)
