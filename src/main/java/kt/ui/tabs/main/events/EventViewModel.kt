/*
 * Holds the rows of the events list: either a day header with a time value or one Event.
 */
package kt.ui.tabs.main.events

import kt.api.model.Event

sealed class EventViewModel {
    data class DayItem(
        val time: Long
    ): EventViewModel()
    data class EventItem(
      val event: Event
    ): EventViewModel()
}
