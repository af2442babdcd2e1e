/*
 * Runs the watchers screen as a loop of pure functions. actionReducer turns user actions into a
 * new Model plus Effects, effectCreator runs each Effect through the Interactor or Router and
 * emits Products, and productReducer folds those results back into the Model without scheduling
 * more effects. modelToViewModel derives the view, adding a dialog only in the Error state.
 */
package kt.ui.tabs.more.watchers

import io.reactivex.Observable
import kt.R
import kt.api.client.ApiException
import kt.api.client.ResponseStatus
import kt.api.model.Watchers
import kt.lib.either.Failure
import kt.lib.either.Success
import kt.lib.text.Text
import kt.ui.widgets.RxAlert

object WatchersImpl {

    val initialModel = Model()

    fun modelToViewModel(model: Model): ViewModel =
        ViewModel(
            dialog =
            if (model.state is State.Error) {
                // Only Identified exceptions carry a status; any other ApiException gives null
                // here and gets the generic error message.
                val status = (model.state.apiException as? ApiException.Identified)?.status
                RxAlert.Model(
                    message =
                    if (status == ResponseStatus.UNEXPECTED_MSISDN) Text.FromRes(R.string.api_error_unexpected_msisdn_watchers)
                    else Text.FromRes(R.string.common_message_error),
                    title = Text.FromRes(R.string.common_title_error_alert),
                    buttons = RxAlert.Buttons.Ok(Text.FromRes(R.string.common_continue))
                )
            } else null,
            state = model.state,
            processing = model.processing,
            watchers = model.watchers
        )

    /**
     * Refresh while processing is Hidden means a Start load is still pending, so it keeps the
     * passed effects instead of issuing a second GetWatchers. EditWatcher expects the msisdn to be
     * in the current list, because first throws NoSuchElementException otherwise.
     */
    fun actionReducer(action: Action, model: Model, effects: List<Effect>): Pair<Model, List<Effect>> =
        when (action) {
            is Action.Start ->
                if (model.state is State.Initial) {
                    // The first start builds a fresh Model with a blocking indicator.
                    Model(processing = Processing.Blocking) to listOf(Effect.GetWatchers)
                } else {
                    // Later starts keep the current list, clear any error and reload with no
                    // visible indicator.
                    model.copy(state = State.Idle, processing = Processing.Hidden) to listOf(Effect.GetWatchers)
                }

            is Action.Refresh ->
                when (model.processing) {
                    is Processing.Hidden ->
                        model.copy(processing = Processing.Refreshing) to effects
                    else ->
                        model.copy(processing = Processing.Refreshing) to listOf(Effect.GetWatchers)
                }
            is Action.EditWatcher ->
                model to listOf(Effect.EditWatcher(model.watchers.items.first { it.msisdn == action.msisdn }))

            is Action.RemoveWatcher ->
                model.copy(processing = Processing.Blocking) to listOf(Effect.RemoveWatcher(action.msisdn))

            is Action.ConfirmWatcher ->
                model to listOf(Effect.ConfirmWatcher(action.msisdn))

            is Action.DialogOk ->
                model.copy(state = State.Idle) to emptyList()

            is Action.TabBarNavigate ->
                model to listOf(Effect.TabBarNavigate(action.tab))

            // The Back effect emits no Product, so nothing comes back to productReducer.
            Action.Back ->
                model to listOf(Effect.Back)
        }

    /**
     * sortedBy is stable and false sorts before true, so [A confirmed, B unconfirmed, C confirmed]
     * becomes [B, A, C]. Remove success carries the removed msisdn and drops every matching item.
     * Confirm success carries the updated watcher, which replaces the matching one in place.
     */
    fun productReducer(product: Product, model: Model, effects: List<Effect>): Pair<Model, List<Effect>> =
        when (product) {
            is Product.Navigate -> model to emptyList()
            is Product.GetWatchers ->
                when (product.result) {
                    // Unconfirmed watchers come first
                    is Success ->
                        model
                            .stopProcessing()
                            .copy(watchers = Watchers(product.result.value.items.sortedBy { watcher -> watcher.confirmed })) to emptyList()
                    is Failure ->
                        model.reduceError(product.result.value)
                }

            is Product.RemoveWatcher ->
                when (product.result) {
                    is Success ->
                        model
                            .stopProcessing()
                            .copy(watchers =
                            Watchers(model.watchers.items.filter { it.msisdn != product.result.value })) to emptyList()
                    is Failure ->
                        model.reduceError(product.result.value)
                }

            is Product.ConfirmWatcher ->
                when (product.result) {
                    is Success ->
                        model
                            .stopProcessing()
                            .copy(watchers = Watchers(
                                model.watchers.items
                                    .map { watcher -> if (watcher.msisdn == product.result.value.msisdn) product.result.value else watcher })) to emptyList()
                    is Failure ->
                        model.reduceError(product.result.value)
                }
        }

    /**
     * This also clears an Error state, so a success hides a dialog left by an earlier failure.
     */
    private fun Model.stopProcessing(): Model =
        copy(state = State.Idle, processing = Processing.None)

    /**
     * The error dialog stays until DialogOk resets the state to Idle.
     */
    private fun Model.reduceError(error: ApiException): Pair<Model, List<Effect>> =
        copy(state = State.Error(error), processing = Processing.None) to emptyList()

    fun effectCreator(effect: Effect, router: Router, interactor: Interactor): Observable<Product> =
        when (effect) {
            // Each interactor result is wrapped in the matching Product for productReducer.
            Effect.GetWatchers -> interactor.getWatchers().map { Product.GetWatchers(it) }
            is Effect.RemoveWatcher -> interactor.removeWatcher(effect.msisdn).map { Product.RemoveWatcher(it) }
            is Effect.EditWatcher -> {
                // The router call runs when effectCreator is invoked, not when the returned
                // Observable is subscribed.
                router.editWatcher(effect.watcher)
                Observable.just(Product.Navigate)
            }
            is Effect.ConfirmWatcher -> interactor.confirmWatcher(effect.msisdn).map { Product.ConfirmWatcher(it) }
            is Effect.Back -> {
                router.back()
                // This Observable never emits or completes.
                Observable.never<Product>()
            }
            is Effect.TabBarNavigate -> {
                router.tabBarNavigate(effect.tab)
                Observable.just(Product.Navigate)
            }
        }
}
