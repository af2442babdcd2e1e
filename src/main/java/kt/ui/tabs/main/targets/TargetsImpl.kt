/*
 * Holds the targets screen's reducers and effect runner. Most actions set a Processing mode and
 * replace the pending effects with a single request or navigation effect. productReducer applies
 * the repo answer and empties the pending list. A successful load replaces the targets, and a
 * successful delete removes the msisdn the repo returned. Any failure keeps the list and moves to
 * Error, which modelToViewModel turns into an alert.
 */
package kt.ui.tabs.main.targets

import io.reactivex.Observable
import kt.R
import kt.api.client.ApiException
import kt.api.model.Targets
import kt.lib.either.Failure
import kt.lib.either.Success
import kt.lib.text.Text
import kt.ui.widgets.RxAlert

object TargetsImpl {

    /**
     * The starting Model that TargetsPresenter.create passes to the presenter.
     */
    val initialModel = Model()

    fun modelToViewModel(model: Model): ViewModel =
        ViewModel(
            dialog = if (model.state is State.Error) {
                RxAlert.Model(
                    message = Text.FromRes(R.string.common_message_error),
                    title = Text.FromRes(R.string.common_title_error_alert),
                    buttons = RxAlert.Buttons.Ok(Text.FromRes(R.string.common_continue))
                )
            } else null,
            state = model.state,
            processing = model.processing,
            targets = model.targets
        )

    /**
     * Start from Initial shows a blocking loader; a later Start (the view built again) reloads
     * silently. Refresh during a hidden load only swaps the indicator. A click on a target no
     * longer in the list does nothing.
     */
    fun actionReducer(action: Action, model: Model, effects: List<Effect>): Pair<Model, List<Effect>> =
        when (action) {
            is Action.Start ->
                if (model.state is State.Initial) {
                    // Blocking shows the full loader while nothing has been listed yet.
                    model.copy(processing = Processing.Blocking) to listOf(Effect.GetTargets)
                } else {
                    // Setting state to Idle also drops any error dialog still showing.
                    model.copy(state = State.Idle, processing = Processing.Hidden) to listOf(Effect.GetTargets)
                }
            is Action.Refresh ->
                if (model.processing is Processing.Hidden) {
                    // The hidden load already running will answer, so no second GetTargets is
                    // queued; its answer also ends Refreshing.
                    model.copy(processing = Processing.Refreshing) to effects
                } else {
                    // Replaces the pending effects, so a queued navigation is dropped in favour of
                    // the reload.
                    model.copy(processing = Processing.Refreshing) to listOf(Effect.GetTargets)
                }
            is Action.TargetClick ->
                model.targets.items.firstOrNull { it.msisdn == action.msisdn }
                    ?.let { model to listOf(Effect.TargetOnMap(it)) }
                    ?: (model to effects)
            is Action.TargetDelete ->
                model.copy(processing = Processing.Blocking) to listOf(Effect.DeleteTarget(action.msisdn))
            // The added target shows at once; the reload started by Start brings the server's list.
            is Action.TargetAdded ->
                model.copy(targets = Targets(
                    model.targets.items.filter { it.msisdn != action.target.msisdn } + action.target
                )) to effects
            is Action.TargetAdd -> model to listOf(Effect.TargetAdd)
            is Action.Events -> model to listOf(Effect.Events)
            is Action.DialogOk -> model.copy(state = State.Idle) to emptyList()
            is Action.TabBarNavigate -> model to listOf(Effect.TabBarNavigate(action.tab))
        }

    /**
     * Every answer empties the pending effects. A delete's Success value is matched against each
     * msisdn, so Success(5) removes the target whose msisdn is 5.
     */
    fun productReducer(product: Product, model: Model, effects: List<Effect>): Pair<Model, List<Effect>> =
        when (product) {
            is Product.GetTargets -> when (product.result) {
                is Success -> model.stopProcessing().copy(targets = product.result.value) to emptyList()
                is Failure -> model.reduceError(product.result.value)
            }
            is Product.DeleteTarget -> when (product.result) {
                is Success -> model.stopProcessing().copy(
                    targets = Targets(model.targets.items.filter { it.msisdn != product.result.value })
                ) to emptyList()
                is Failure -> model.reduceError(product.result.value)
            }
        }

    /**
     * Both successes end any processing mode, Refreshing and Blocking included, and clear a
     * previous Error.
     */
    private fun Model.stopProcessing(): Model =
        copy(state = State.Idle, processing = Processing.None)

    /**
     * A failure keeps the current targets, so render can show the alert over the old list, or the
     * full-screen error when the list is empty.
     */
    private fun Model.reduceError(error: ApiException): Pair<Model, List<Effect>> =
        copy(state = State.Error(error), processing = Processing.None) to emptyList()

    /**
     * Only GetTargets and DeleteTarget produce a Product; the navigation effects call the Router
     * at once.
     */
    fun effectCreator(effect: Effect, router: Router, interactor: Interactor): Observable<Product> =
        when (effect) {
            is Effect.GetTargets -> interactor.getTargetsList().map { Product.GetTargets(it) }
            is Effect.DeleteTarget -> interactor.deleteTarget(effect.msisdn).map { Product.DeleteTarget(it) }
            is Effect.Events -> {
                router.events()
                // Navigation yields no product; never() neither emits nor completes.
                Observable.never()
            }
            is Effect.TargetAdd -> {
                router.targetAdd()
                Observable.never()
            }
            is Effect.TargetOnMap -> {
                router.targetOnMap(effect.target)
                Observable.never()
            }
            is Effect.TabBarNavigate -> {
                router.tabBarNavigate(effect.tab)
                Observable.never()
            }
        }
}
