/*
 * Holds the pure logic of the zone profile screen's redux loop. Actions and interactor products
 * each map the current Model to a new Model plus a list of effects. effectCreator turns those
 * effects into router calls or Observable requests whose results return as products.
 * modelToViewModel projects the Model into what the view draws, grouping events under day headers.
 * Paging uses the last loaded event's id as its cursor.
 */
package kt.ui.tabs.zones.zoneProfile

import io.reactivex.Observable
import kt.R
import kt.api.model.GeoEvent
import kt.api.model.GeoEvents
import kt.lib.either.Failure
import kt.lib.either.Success
import kt.lib.text.Text
import kt.lib.time.isSameDay
import kt.ui.widgets.RxAlert

internal object ZoneProfileImpl {

    /**
     * An error dialog exists only while state is State.Error; its OK button reads retry and its
     * cancel button reads continue.
     */
    fun modelToViewModel(model: Model) = ViewModel(
        dialog = when(model.state) {
            is State.Error -> RxAlert.Model(
                message = Text.FromRes(R.string.common_message_error),
                title = Text.FromRes(R.string.common_title_error_alert),
                buttons = RxAlert.Buttons.OkAndCancel(
                    okTitle = Text.FromRes(R.string.common_retry),
                    cancelTitle = Text.FromRes(R.string.common_continue)
                )
            )
            else -> null
        },
        state = model.state,
        zone = model.zone,
        targets = model.targets,
        processing = model.processing,
        lastItemsCount = model.lastItemsCount,
        events = buildSections(model.events)
    )

    fun actionReducer(action: Action, model: Model, effects: List<Effect>): Pair<Model, List<Effect>> = when(action) {
        is Action.Start -> if(model.state === State.Initial)
            model.copy(processing = Processing.Blocking) to listOf(Effect.GetGeoEvents(model.zone.id))
        else model.copy(
            state = State.Idle,
            processing = Processing.Hidden) to listOf(Effect.GetGeoEvents(model.zone.id))
        is Action.Refresh -> if (model.processing === Processing.Hidden)
            model.copy(state = State.Idle, processing = Processing.Refreshing) to effects
        else model.copy(
            state = State.Idle,
            processing = Processing.Refreshing,
            lastItemsCount = 0,
            events = GeoEvents(listOf())) to listOf(Effect.GetGeoEvents(model.zone.id))
        is Action.GetGeoEventsAfterLast ->
            model.copy(processing = Processing.Paging) to listOf(
                Effect.GetGeoEventsBeforeId(
                    zoneId = model.zone.id,
                    beforeId = model.events.items.last().id))
        is Action.DialogOk ->  model.copy(state = State.Idle) to listOf()
        is Action.Back -> model to listOf(Effect.Back)
        is Action.Edit -> model to listOf(Effect.Edit(
            zone = model.zone,
            targets = model.targets))
    }

    fun productReducer(product: Product, model: Model, effects: List<Effect>)
            : Pair<Model, List<Effect>> = when(product) {
        is Product.GetGeoEvents -> when(product.result) {
            is Success -> model.stopProcessing().copy(
                lastItemsCount = product.result.value.items.size,
                events = product.result.value) to listOf()
            is Failure -> model.reduceError()
        }
        is Product.GetGeoEventsBeforeId -> when(product.result) {
            is Success -> model.stopProcessing().copy(
                lastItemsCount = product.result.value.items.size,
                events = GeoEvents(items = model.events.items + product.result.value.items)) to listOf()
            is Failure -> model.reduceError()
        }
    }

    private fun Model.stopProcessing(): Model = this.copy(
        state = State.Idle,
        processing = Processing.None
    )

    /**
     * An error stops all progress but keeps the events already loaded; the dialog itself comes
     * from modelToViewModel.
     */
    private fun Model.reduceError(): Pair<Model, List<Effect>> = this.copy(
        state = State.Error,
        processing = Processing.None
    ) to listOf()

    fun effectCreator(effect: Effect, router: Router, interactor: Interactor)
            : Observable<Product> = when(effect) {
        is Effect.Back -> {
            router.back()
            Observable.never<Product>()
        }
        is Effect.Edit -> {
            router.edit(effect.zone, effect.targets)
            Observable.never<Product>()
        }
        is Effect.GetGeoEvents -> interactor.getGeoEvents(
            effect.zoneId).map(Product::GetGeoEvents)
        is Effect.GetGeoEventsBeforeId -> interactor.getGeoEventsBeforeId(
            effect.zoneId,
            effect.beforeId).map(Product::GetGeoEventsBeforeId)
    }

    /**
     * Groups runs of consecutive same-day events, each led by a DayItem stamped with its first
     * event's time. For example, events at 9:00 and 15:00 on one day and 10:00 the next give
     * DayItem, EventItem, EventItem, DayItem, EventItem. Same-day events separated by a different
     * day form separate runs.
     */
    fun buildSections(events: GeoEvents): List<GeoEventViewModel> {
        val buf: MutableList<Pair<Long, List<GeoEvent>>> = mutableListOf()
        events.items.forEach { event ->
            val last = buf.lastOrNull()
            if (last != null && last.first.isSameDay(event.time)) {
                // Pairs are immutable, so the last run is swapped for a copy with the event
                // appended.
                buf.remove(last)
                buf.add(last.copy(second = last.second + event))
            } else buf.add(event.time to listOf(event))
        }
        return buf.flatMap { item -> listOf(GeoEventViewModel.DayItem(item.first)) +
                item.second.map { day -> GeoEventViewModel.EventItem(day) } }
    }
}
