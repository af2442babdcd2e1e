/*
 * Holds the track screen's pure reducers and the effect runner the presenter is built from. An
 * action either changes the Model or appends an Effect. loadDay queues a GetTrack for the chosen
 * day, effectCreator turns it into a track request, and the resulting Product.GetTrack fills the
 * track and clears Loading. Navigation effects call the Router and answer Product.Continue, which
 * removes them from the pending list. Days are kept as local-midnight seconds and moved with
 * Calendar.
 */
package kt.ui.tabs.main.targetTrack

import io.reactivex.Observable
import java.util.Calendar
import kt.R
import kt.lib.either.Failure
import kt.lib.either.Success
import kt.lib.text.Text
import kt.lib.time.toMillis
import kt.lib.time.toSeconds
import kt.ui.widgets.RxAlert

object TargetTrackImpl {

    /**
     * dialog is built only from the Error state, so DialogOk setting Idle is what removes it.
     */
    fun modelToViewModel(model: Model) = ViewModel(
        state = model.state,
        processing = model.processing,
        target = model.target,
        dayStart = model.dayStart,
        isToday = model.isToday(),
        track = model.track,
        selectedPoint = model.selectedPoint,
        dialog = if (model.state is State.Error) RxAlert.Model(
            message = Text.FromRes(R.string.common_message_error),
            title = Text.FromRes(R.string.common_title_error_alert),
            buttons = RxAlert.Buttons.Ok(Text.FromRes(R.string.common_continue))
        ) else null
    )

    fun actionReducer(action: Action, model: Model, effects: List<Effect>): Pair<Model, List<Effect>> =
        when (action) {
            // A view built again for a screen already loaded keeps what it has.
            Action.Start -> if (model.state is State.Initial) model.loadDay(model.dayStart, effects) else model to effects
            // There is no lower bound, so any earlier day can be requested.
            Action.PreviousDay -> model.loadDay(model.dayStart.plusDays(-1), effects)
            // There is no track after today.
            Action.NextDay -> if (model.isToday()) model to effects else model.loadDay(model.dayStart.plusDays(1), effects)
            // Navigation actions leave the Model unchanged and only append an effect for
            // effectCreator.
            Action.Back -> model to effects + Effect.Back
            Action.Edit -> model to effects + Effect.Edit(model.target)
            Action.ShowOnMap -> model to effects + Effect.ShowOnMap(model.target)
            Action.DialogOk -> model.copy(state = State.Idle) to effects
            is Action.TargetEdited -> model.copy(target = action.target) to effects
            is Action.TrackPointSelected -> model.copy(selectedPoint = model.track.getOrNull(action.index)) to effects
        }

    /**
     * A GetTrack answer removes every pending GetTrack. On Success the points are numbered from 0
     * in the server's order, so a 3-item answer gives indexes 0, 1 and 2.
     */
    fun productReducer(product: Product, model: Model, effects: List<Effect>): Pair<Model, List<Effect>> =
        when (product) {
            is Product.GetTrack -> when (val result = product.result) {
                is Success -> model.copy(
                    state = State.Idle,
                    processing = Processing.None,
                    track = result.value.items.mapIndexed { index, point ->
                        IndexedTrackPoint(index, point.lat, point.lon, point.address, point.timestamp, point.timestamp_last)
                    }
                )
                is Failure -> model.copy(
                    state = State.Error(result.value),
                    processing = Processing.None
                )
            } to effects.filterNot { it is Effect.GetTrack }
            // Keeps only pending GetTrack effects, so each navigation effect is dropped once it
            // has run.
            Product.Continue -> model to effects.filter { it is Effect.GetTrack }
        }

    /**
     * Navigation runs the router callback at once, then answers a single Continue so the reducer
     * can clear it.
     */
    fun effectCreator(effect: Effect, router: Router, interactor: Interactor): Observable<Product> =
        when (effect) {
            is Effect.GetTrack -> interactor.getTrack(effect.msisdn, effect.dayStart).map(Product::GetTrack)
            Effect.Back -> {
                router.onBack()
                Observable.just(Product.Continue)
            }
            is Effect.Edit -> {
                router.onEdit(effect.target)
                Observable.just(Product.Continue)
            }
            is Effect.ShowOnMap -> {
                router.onShowOnMap(effect.target)
                Observable.just(Product.Continue)
            }
        }

    /**
     * Local midnight of the day holding millis, in seconds.
     */
    fun dayStart(millis: Long): Long = Calendar.getInstance().apply {
        timeInMillis = millis
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis.toSeconds()

    /**
     * Adds calendar days in local time rather than a fixed number of seconds, so a daylight-saving
     * change does not move the result off midnight.
     */
    private fun Long.plusDays(days: Int): Long = Calendar.getInstance().apply {
        timeInMillis = this@plusDays.toMillis()
        add(Calendar.DAY_OF_YEAR, days)
    }.timeInMillis.toSeconds()

    /**
     * Recomputed on each call, so a screen left open past midnight stops counting its day as
     * today.
     */
    private fun Model.isToday() = dayStart >= TargetTrackImpl.dayStart(System.currentTimeMillis())

    /**
     * A running request for another day is dropped, so its late answer can't show.
     */
    private fun Model.loadDay(day: Long, effects: List<Effect>): Pair<Model, List<Effect>> = copy(
        processing = Processing.Loading,
        dayStart = day,
        track = listOf(),
        selectedPoint = null
    ) to effects.filterNot { it is Effect.GetTrack } + Effect.GetTrack(target.msisdn, day)
}
