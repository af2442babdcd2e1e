/*
 * Immutable screen state whose defaults give an Initial, non-processing screen with empty events
 * and watchers.
 */
package kt.ui.tabs.main.events

import kt.api.model.Events
import kt.api.model.Watchers

data class Model(
    val state: State = State.Initial,
    val processing: Processing = Processing.None,
    val events: Events = Events(listOf()),
    val watchers: Watchers = Watchers(listOf()),
    val lastItemsCount: Int = 0
)
