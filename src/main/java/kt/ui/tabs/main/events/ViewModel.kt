/*
 * Display form of the screen state, with events as EventViewModel items and an optional RxAlert
 * dialog.
 */
package kt.ui.tabs.main.events

import kt.api.model.Watchers
import kt.ui.widgets.RxAlert

data class ViewModel(
    val lastItemsCount: Int,
    val events: List<EventViewModel>,
    val watchers: Watchers,
    val dialog: RxAlert.Model?,
    val state: State,
    val processing: Processing
)
