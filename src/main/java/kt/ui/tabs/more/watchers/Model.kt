/*
 * Screen state, which starts Initial, not processing, with an empty watcher list.
 */
package kt.ui.tabs.more.watchers

import kt.api.model.Watchers

data class Model(
    val state: State = State.Initial,
    val processing: Processing = Processing.None,
    val watchers: Watchers = Watchers(emptyList())
)
