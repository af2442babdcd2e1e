/*
 * Runs the target-on-map screen as a reducer loop. actionReducer and productReducer each take the
 * Model and the list of pending effects and return a new pair. effectCreator turns each effect
 * into router or interactor calls that emit a Product. That Product is fed back into
 * productReducer, which drops the finished effect from the pending list. modelToViewModel renders
 * the Model, deriving an error alert from State.Error and a day-sectioned event list.
 */
package kt.ui.tabs.main.targetOnMap

import io.reactivex.Observable
import kt.R
import kt.api.client.ApiException
import kt.api.client.ResponseStatus
import kt.api.model.GeoEvent
import kt.api.model.GeoEvents
import kt.lib.either.Failure
import kt.lib.either.Success
import kt.lib.rx.ioScheduler
import kt.lib.text.Text
import kt.lib.time.isSameDay
import kt.ui.widgets.RxAlert

object TargetOnMapImpl {

    fun modelToViewModel(model: Model): ViewModel {
        // A local copy lets the `is State.Error` check smart-cast, so apiException can be read.
        val state = model.state
        return ViewModel(
            state = model.state,
            processing = model.processing,
            geoEventsProcessing = model.geoEventsProcessing,
            target = model.target,
            location = model.location,
            dialog = if (state is State.Error) {
                // Only ApiException.Identified carries a status. Any other exception, or a status
                // not listed below, gets the generic error message.
                val status = (state.apiException as? ApiException.Identified)?.status
                RxAlert.Model(
                    message = when (status) {
                        ResponseStatus.WAITING_COORDINATES -> Text.FromRes(R.string.api_error_location_waiting_coordinates)
                        ResponseStatus.WRONG_TID -> Text.FromRes(R.string.api_error_location_wrong_tid)
                        ResponseStatus.TOO_MANY_GEO_REQUESTS -> Text.FromRes(R.string.api_error_too_many_geo_requests)
                        ResponseStatus.UNEXPECTED_MSISDN -> Text.FromRes(R.string.api_error_unexpected_msisdn)
                        else -> Text.FromRes(R.string.common_message_error)
                    },
                    title = Text.FromRes(R.string.common_title_error_alert),
                    buttons = RxAlert.Buttons.Ok(Text.FromRes(R.string.common_continue))
                )
            } else null,
            geoEvents = buildSections(model.geoEvents),
            lastItemsCount = model.lastItemsCount
        )
    }

    fun actionReducer(action: Action, model: Model, effects: List<Effect>): Pair<Model, List<Effect>> =
        when (action) {
            Action.Start -> {
                // Loading is triggered only from State.Initial. A Start in any other state just
                // clears the spinner and issues no effects.
                if (model.state is State.Initial)
                    model.copy(
                        processing = Processing.Loading,
                        geoEventsProcessing = GeoEventsProcessing.Loading
                    ) to listOf(
                        Effect.GetLocation(model.target.msisdn),
                        Effect.GetGeoEvents(model.target.msisdn)
                    )
                else
                    model.copy(
                        processing = Processing.None
                    ) to emptyList()

            }
            Action.Refresh -> {
                model.copy(
                    processing = Processing.Loading,
                    geoEventsProcessing = GeoEventsProcessing.Loading
                ) to listOf(
                    Effect.GetLocation(model.target.msisdn),
                    Effect.GetGeoEvents(model.target.msisdn)
                )
            }
            Action.Back -> model to listOf(Effect.Back)
            // Initial is preserved so that a later Start still performs the first load. Any other
            // state, including an error or a rate dialog, becomes Idle.
            Action.EditTarget -> model.copy(
                state = if (model.state is State.Initial) State.Initial else State.Idle,
                processing = Processing.None
            ) to listOf(Effect.EditTarget(model.target))
            Action.TargetTrack -> model.copy(
                state = if (model.state is State.Initial) State.Initial else State.Idle,
                processing = Processing.None
            ) to listOf(Effect.TargetTrack(model.target))
            // Confirming the alert returns to Idle, which makes modelToViewModel produce no
            // dialog.
            Action.DialogOk -> model.copy(state = State.Idle) to emptyList()

            is Action.TargetEdited ->
                model.copy(
                    target = action.target
                ) to emptyList()

            is Action.Rate -> {
                // Ratings of 3 or fewer show the accepted dialog and only record that rating was
                // shown. For example, 4 stars also navigates to the store and returns to Idle.
                // Both branches append to the existing pending effects.
                if (action.stars <= 3) {
                    model.copy(state = State.RateUsAcceptedDialog) to effects + listOf(Effect.RateUsShown)
                } else {
                    model.copy(state = State.Idle) to effects + listOf(
                        Effect.RateUsShown,
                        Effect.NavigateGooglePlay
                    )
                }
            }
            // Only the dialog state is reset; pending effects stay queued.
            Action.CloseRateUsDialog -> model.copy(state = State.Idle) to effects
            Action.GetEventsAfterLast -> {
                // The last loaded event's id is the paging cursor, or 0 when no events are loaded
                // yet. The new page is appended by the GetGeoEventsBeforeId product.
                model.copy(geoEventsProcessing = GeoEventsProcessing.Loading) to effects +
                        listOf(Effect.GetGeoEventsBeforeId(model.target.msisdn, model.geoEvents.items.lastOrNull()?.id ?: 0L))
            }
        }

    fun productReducer(product: Product, model: Model, effects: List<Effect>): Pair<Model, List<Effect>> =
        when (product) {
            is Product.GetLocation -> when (val result = product.result.first) {
                is Success -> {
                    // The result is a pair: first is the request outcome, second a flag that turns
                    // a successful location into the rate-us dialog. A success without a location
                    // is reported as the WAITING_COORDINATES error, so it reuses the alert mapping
                    // in modelToViewModel. A failure clears the whole pending effect list.
                    val location = result.value.location
                    model.copy(
                        state = when {
                            location == null -> State.Error(ApiException.Identified(ResponseStatus.WAITING_COORDINATES))
                            product.result.second -> State.RateUsDialog
                            else -> State.Idle
                        },
                        processing = Processing.None,
                        location = location
                    ) to effects.filterNot { it is Effect.GetLocation }
                }
                is Failure -> model.copy(
                    state = State.Error(result.value),
                    processing = Processing.None
                ) to emptyList()
            }

            is Product.GetGeoEvents -> when (val result = product.result) {
                is Success -> {
                    // A full load replaces the list. lastItemsCount records how many events that
                    // response held.
                    model.copy(
                        geoEventsProcessing = GeoEventsProcessing.None,
                        geoEvents = result.value,
                        lastItemsCount = result.value.items.size
                    ) to effects.filterNot { it is Effect.GetGeoEvents }
                }
                is Failure -> model.copy(
                    state = State.Error(result.value),
                    geoEventsProcessing = GeoEventsProcessing.None
                ) to emptyList()
            }

            is Product.GetGeoEventsBeforeId -> when (val result = product.result) {
                is Success -> {
                    // The older page is appended after the current items. lastItemsCount is the
                    // size of this page alone, so 20 loaded plus a page of 5 gives 25 items and a
                    // count of 5.
                    model.copy(
                        geoEventsProcessing = GeoEventsProcessing.None,
                        geoEvents = GeoEvents(model.geoEvents.items + result.value.items),
                        lastItemsCount = result.value.items.size
                    ) to effects.filterNot { it is Effect.GetGeoEventsBeforeId }
                }
                is Failure -> model.copy(
                    state = State.Error(result.value),
                    geoEventsProcessing = GeoEventsProcessing.None
                ) to emptyList()
            }
            // Only pending geo event requests are kept
            Product.Continue -> model to effects.filter { it is Effect.GetGeoEvents || it is Effect.GetGeoEventsBeforeId }
        }

    /**
     * Every effect maps to one Observable of products. Navigation and tracking calls run
     * immediately when the Observable is built, not on subscription.
     */
    fun effectCreator(effect: Effect, router: Router, interactor: Interactor): Observable<Product> =
        when (effect) {
            Effect.Back -> {
                router.back()
                // Back emits nothing, so no product reaches productReducer after leaving the
                // screen.
                Observable.never()
            }
            is Effect.EditTarget -> {
                router.editTarget(effect.target)
                Observable.just(Product.Continue)
            }
            is Effect.TargetTrack -> {
                router.targetTrack(effect.target)
                Observable.just(Product.Continue)
            }
            is Effect.GetLocation -> {
                // Location is fetched in two steps. geoRequest runs first, and only its success
                // value is passed to geoResponse, wrapped with ioScheduler. A failed request is
                // paired with false, so it can never open the rate-us dialog.
                interactor.geoRequest(effect.msisdn)
                    .flatMap {
                        when (it) {
                            is Failure -> Observable.just(Product.GetLocation(it to false))
                            is Success -> ioScheduler(interactor.geoResponse(it.value)).map { Product.GetLocation(it) }
                        }
                    }
            }
            // The Continue product lets productReducer prune this completed effect, keeping only
            // the geo event requests.
            Effect.RateUsShown -> {
                interactor.rateUsShown()
                Observable.just(Product.Continue)
            }
            Effect.NavigateGooglePlay -> {
                interactor.openGooglePlay()
                Observable.just(Product.Continue)
            }
            is Effect.GetGeoEvents -> {
                interactor.getGeoEvents(effect.msisdn)
                    .map { Product.GetGeoEvents(it) }
            }
            is Effect.GetGeoEventsBeforeId -> {
                interactor.getGeoEventsBeforeId(effect.msisdn, effect.beforeId)
                    .map { Product.GetGeoEventsBeforeId(it) }
            }
        }

    // Groups events by day, each day section headed by a day item
    fun buildSections(geoEvents: GeoEvents): List<GeoEventViewModel> =
        mutableListOf<Pair<Long, List<GeoEvent>>>()
            .apply {
                // Sections are built from consecutive runs of events. A new section opens whenever
                // an event is not on the same day as the current section's first event. So days A,
                // A, B, A yield three sections, and the order of events is kept.
                geoEvents.items.forEach {
                    val last = lastOrNull()
                    if (last == null || last.first.isSameDay(it.time).not())
                        add(it.time to listOf(it))
                    else {
                        // Pairs are immutable, so the tail section is replaced by a copy extended
                        // with the event.
                        remove(last)
                        add(last.copy(second = last.second + it))
                    }
                }
            }
            .flatMap { section ->
                listOf(GeoEventViewModel.DayItem(section.first)) +
                        section.second.map { GeoEventViewModel.GeoEventItem(it) }
            }
}
