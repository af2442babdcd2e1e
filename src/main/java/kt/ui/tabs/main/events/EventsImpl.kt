/*
 * Implements the events screen as a reducer cycle. actionReducer turns a user Action into a new
 * Model plus Effects. effectCreator runs each Effect through the Router or Interactor and maps any
 * result into a Product. productReducer folds that Product back into the Model. modelToViewModel
 * renders the Model, grouping events into day sections and adding an error dialog only while the
 * state is State.Error.
 */
package kt.ui.tabs.main.events

import io.reactivex.Observable
import kt.R
import kt.api.model.Event
import kt.api.model.Events
import kt.api.model.Watchers
import kt.lib.either.Failure
import kt.lib.either.Success
import kt.lib.text.Text
import kt.lib.time.isSameDay
import kt.ui.widgets.RxAlert

object EventsImpl {
    val initialModel = Model()

    fun modelToViewModel(model: Model): ViewModel =
        ViewModel(
            events = buildSections(model.events),
            watchers = model.watchers,
            lastItemsCount = model.lastItemsCount,
            dialog = when (model.state) {
                is State.Error -> RxAlert.Model(
                    buttons = RxAlert.Buttons.Ok(Text.FromRes(R.string.common_continue)),
                    title = Text.FromRes(R.string.common_title_error_alert),
                    message = Text.FromRes(R.string.common_message_error)
                )
                else -> null
            },
            state = model.state,
            processing = model.processing
        )

    /**
     * Paging takes the id of the last loaded event, so GetEventsAfterLast needs at least one event
     * loaded, because last() throws on an empty list.
     */
    fun actionReducer(
        action: Action,
        model: Model,
        effects: List<Effect>
    ): Pair<Model, List<Effect>> =
        when (action) {
            is Action.Start ->
                if (model.state is State.Initial)
                    // A first Start replaces the whole model and blocks the screen; a later Start
                    // keeps the loaded data, clears any error and reloads with Processing.Hidden.
                    Model(processing = Processing.Blocking) to listOf(Effect.GetEventsAndWatchers)
                else
                    model.copy(state = State.Idle, processing = Processing.Hidden) to listOf(Effect.GetEventsAndWatchers)
            is Action.Refresh ->
                if (model.processing is Processing.Hidden)
                    // While a hidden reload is already running, Refresh only switches the
                    // indicator and passes the incoming effects through instead of starting a
                    // second fetch.
                    model.copy(processing = Processing.Refreshing) to effects
                else
                    model.copy(processing = Processing.Refreshing) to listOf(Effect.GetEventsAndWatchers)
            is Action.GetEventsAfterLast ->
                model.copy(processing = Processing.Paging) to listOf(Effect.GetEventsBeforeId(model.events.items.last().id))
            is Action.RemoveWatcher ->
                model.copy(processing = Processing.Blocking) to listOf(Effect.RemoveWatcher(action.msisdn))
            is Action.ConfirmWatcher ->
                model.copy(processing = Processing.Blocking) to listOf(Effect.ConfirmWatcher(action.msisdn))
            is Action.DialogOk ->
                model.copy(state = State.Idle) to listOf()
            is Action.Back -> model to listOf(Effect.Back)
            is Action.TabBarNavigate ->
                model to listOf(Effect.TabBarNavigate(action.tab))
        }

    fun productReducer(
        product: Product,
        model: Model,
        effects: List<Effect>
    ): Pair<Model, List<Effect>> =
        when (product) {
            is Product.GetEventsAndWatchers -> when (val result = product.result) {
                is Success -> {
                    // Only unconfirmed watchers are kept, matching Remove and Confirm below, which
                    // both drop a watcher from this list. lastItemsCount records how many events
                    // the latest load returned.
                    val (events, watchers) = result.value
                    stopProcessing(model).copy(
                        events = events,
                        watchers = Watchers(watchers.items.filterNot { it.confirmed }),
                        lastItemsCount = events.items.size
                    ) to listOf()
                }
                is Failure -> reduceError(model)
            }
            is Product.GetEventsBeforeId -> when (val result = product.result) {
                is Success -> stopProcessing(model).copy(
                    events = Events(model.events.items + result.value.items),
                    lastItemsCount = result.value.items.size
                ) to listOf()
                is Failure -> reduceError(model)
            }
            is Product.RemoveWatcher -> when (val result = product.result) {
                is Success -> stopProcessing(model).copy(
                    watchers = Watchers(model.watchers.items.filter { it.msisdn != result.value })
                ) to listOf()
                is Failure -> reduceError(model)
            }
            is Product.ConfirmWatcher -> when (val result = product.result) {
                is Success -> stopProcessing(model).copy(
                    watchers = Watchers(model.watchers.items.filter { it.msisdn != result.value.msisdn })
                ) to listOf()
                is Failure -> reduceError(model)
            }
        }

    /**
     * Back and TabBarNavigate navigate at once and return Observable.never(), so they emit no
     * Product. Every other Effect wraps its Interactor result in the matching Product.
     */
    fun effectCreator(
        effect: Effect,
        router: Router,
        interactor: Interactor
    ): Observable<Product> =
        when (effect) {
            is Effect.Back -> {
                router.back()
                Observable.never()
            }
            is Effect.TabBarNavigate -> {
                router.tabBarNavigate(effect.tab)
                Observable.never()
            }
            is Effect.GetEventsAndWatchers ->
                interactor.getEventsAndWatchers().map(Product::GetEventsAndWatchers)
            is Effect.GetEventsBeforeId ->
                interactor.getEventsBeforeId(effect.beforeId).map(Product::GetEventsBeforeId)
            is Effect.RemoveWatcher ->
                interactor.removeWatcher(effect.msisdn).map(Product::RemoveWatcher)
            is Effect.ConfirmWatcher ->
                interactor.confirmWatcher(effect.msisdn).map(Product::ConfirmWatcher)
        }

    private fun stopProcessing(model: Model) =
        model.copy(state = State.Idle, processing = Processing.None)

    /**
     * Leaves events and watchers unchanged; State.Error makes modelToViewModel show the OK dialog,
     * and DialogOk returns to Idle, which hides it.
     */
    private fun reduceError(model: Model) =
        model.copy(state = State.Error, processing = Processing.None) to listOf<Effect>()

    // Groups events by day; each group is headed by a DayItem followed by its EventItems.
    fun buildSections(events: Events): List<EventViewModel> =
        events.items.fold(mutableListOf<Pair<Long, List<Event>>>()) { acc, event ->
            acc.lastOrNull()?.let {
                // Compares with the time stored for the open group, which is its first event. Only
                // adjacent events merge, so days A, A, B, A give the sections A(2), B(1), A(1).
                if (it.first.isSameDay(event.time)) {
                    // Pair is immutable, so the last group is replaced by a copy that has the
                    // event appended.
                    acc.remove(it)
                    acc.add(it.copy(second = it.second + event))
                    return@fold acc
                }
            }
            // Either the list is empty or the day has changed, so a new group starts with this
            // event's time.
            acc.add(Pair(event.time, listOf(event)))
            acc
        }.fold(mutableListOf()) { acc, (time, eventItems) ->
            acc.add(EventViewModel.DayItem(time))
            // Each DayItem is followed by its events in their original order; empty input yields
            // an empty list.
            acc.addAll(eventItems.map(EventViewModel::EventItem))
            acc
        }
}
