/*
 * Checks the events screen's reducers and its day sections on hand-built events, with no network
 * involved. Paging asks for events before the id of the last one held and appends what arrives,
 * while a full load replaces the list. lastItemsCount records the size of the most recent page.
 * The processing field records which load is running, so that a refresh does not start a second
 * one.
 */
package kt.ui.tabs.main.events

import java.util.Calendar
import kt.api.model.Avatars
import kt.api.model.Event
import kt.api.model.EventPayload
import kt.api.model.Events
import kt.api.model.TargetRef
import kt.api.model.Watcher
import kt.api.model.Watchers
import kt.lib.either.Failure
import kt.lib.either.Success
import kt.api.client.ApiException
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Events paging: the next page starts before the last event held and is appended; a full load
 * replaces it; events are grouped by day.
 */
class EventsImplTest {

    /** Noon of the given day in the default time zone, in seconds as the server sends times. */
    private fun noon(day: Int): Long =
        Calendar.getInstance().apply { set(2024, Calendar.JANUARY, day, 12, 0, 0) }.timeInMillis / 1000

    /**
     * Each event has the same target and payload, so only the id and day tell events apart.
     */
    private fun event(id: Long, day: Int) = Event(id, noon(day), TargetRef(79123456789, null), EventPayload.TargetApproved)

    /**
     * Fifty events, ids 50 down to 1, all at noon on the 20th, ordered newest first as a page
     * arrives.
     */
    private val page = Events((50L downTo 1L).map { event(it, 20) })

    /**
     * With 50 held, reaching the end starts paging from the last held event, id 1.
     */
    @Test
    fun scrollingToTheEndAsksForEventsBeforeTheLastOne() {
        val model = Model(state = State.Idle, events = page, lastItemsCount = 50)
        val (paging, effects) = EventsImpl.actionReducer(Action.GetEventsAfterLast, model, emptyList())
        assertEquals(Processing.Paging, paging.processing)
        assertEquals(listOf(Effect.GetEventsBeforeId(1)), effects)
    }

    /**
     * A page of one event is appended after the fifty held, lastItemsCount becomes 1, and
     * processing ends; a failed page keeps all fifty and sets the error state.
     */
    @Test
    fun aPageIsAppendedAndAFailedPageKeepsTheList() {
        val model = Model(state = State.Idle, processing = Processing.Paging, events = page, lastItemsCount = 50)
        val next = Events(listOf(event(0, 19)))
        val (paged, _) = EventsImpl.productReducer(Product.GetEventsBeforeId(Success(next)), model, emptyList())
        assertEquals(page.items + next.items, paged.events.items)
        assertEquals(1, paged.lastItemsCount)
        assertEquals(Processing.None, paged.processing)

        val (failed, _) = EventsImpl.productReducer(Product.GetEventsBeforeId(Failure(ApiException.Unknown())), model, emptyList())
        assertEquals(page, failed.events)
        assertEquals(State.Error, failed.state)
    }

    /**
     * The loaded events replace the fifty paged ones, and of the two watchers only the unconfirmed
     * one is kept; lastItemsCount becomes the size of the load, 1.
     */
    @Test
    fun aFullLoadReplacesPagesAndKeepsOnlyPendingWatchers() {
        val model = Model(state = State.Idle, events = page, lastItemsCount = 1)
        val pending = Watcher(79000000001, null, Avatars(), false)
        val loaded = Events(listOf(event(60, 21)))
        val (reloaded, _) = EventsImpl.productReducer(
            Product.GetEventsAndWatchers(Success(loaded to Watchers(listOf(pending, pending.copy(msisdn = 2, confirmed = true))))),
            model, emptyList())
        assertEquals(loaded, reloaded.events)
        assertEquals(listOf(pending), reloaded.watchers.items)
        assertEquals(1, reloaded.lastItemsCount)
    }

    /**
     * A refresh that arrives during a hidden load only changes the processing mode and leaves the
     * single running load as the only effect.
     */
    @Test
    fun refreshDuringAHiddenLoadStartsNoSecondLoad() {
        val running = listOf<Effect>(Effect.GetEventsAndWatchers)
        val (refreshing, effects) = EventsImpl.actionReducer(Action.Refresh, Model(processing = Processing.Hidden), running)
        assertEquals(Processing.Refreshing, refreshing.processing)
        assertEquals(running, effects)
    }

    /**
     * Each new day opens with a day item holding that day's noon, followed by its events in their
     * given order: two events on the 20th, then one on the 19th.
     */
    @Test
    fun eventsAreGroupedUnderTheirDay() {
        val sections = EventsImpl.buildSections(Events(listOf(event(3, 20), event(2, 20), event(1, 19))))
        assertEquals(
            listOf(
                EventViewModel.DayItem(noon(20)), EventViewModel.EventItem(event(3, 20)), EventViewModel.EventItem(event(2, 20)),
                EventViewModel.DayItem(noon(19)), EventViewModel.EventItem(event(1, 19))
            ),
            sections
        )
    }
}
