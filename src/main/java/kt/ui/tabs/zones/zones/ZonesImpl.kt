package kt.ui.tabs.zones.zones

import io.reactivex.Observable
import kt.R
import kt.lib.either.Failure
import kt.lib.either.Success
import kt.lib.text.Text
import kt.ui.widgets.RxAlert

/**
 * Pure reducers and effect creator for the zones screen; all state changes go through
 * actionReducer and productReducer.
 */
internal object ZonesImpl {

    val initialModel = Model()

    fun modelToViewModel(model: Model): ViewModel =
        ViewModel(
            dialog =
            if (model.state is State.Error) {
                RxAlert.Model(
                    message = Text.FromRes(R.string.common_message_error),
                    title = Text.FromRes(R.string.common_title_error_alert),
                    buttons = RxAlert.Buttons.Ok(Text.FromRes(R.string.common_continue))
                )
            } else null,
            state = model.state,
            processing = model.processing,
            zones = model.zones,
            targets = model.targets
        )

    /**
     * Start from Initial shows a blocking loader; any later Start reloads silently with Hidden
     * processing. Refresh during a Hidden load only swaps the indicator and keeps the pending
     * effects instead of requesting again.
     */
    fun actionReducer(action: Action, model: Model, effects: List<Effect>): Pair<Model, List<Effect>> =
        when (action) {
            is Action.Start ->
                if (model.state is State.Initial) {
                    model.copy(processing = Processing.Blocking) to listOf(Effect.GetZones)
                } else {
                    model.copy(state = State.Idle, processing = Processing.Hidden) to listOf(Effect.GetZones)
                }

            is Action.Refresh ->
                when (model.processing) {
                    is Processing.Hidden ->
                        model.copy(processing = Processing.Refreshing) to effects
                    else ->
                        model.copy(processing = Processing.Refreshing) to listOf(Effect.GetZones)
                }

            is Action.ZoneAdd ->
                model to listOf(Effect.ZoneAdd(model.targets))

            // The action carries only the id; the profile gets the whole zone and the targets.
            is Action.ZoneProfile ->
                model to listOf(Effect.ZoneProfile(model.zones.items.first { it.id == action.id }, model.targets))

            is Action.DialogOk ->
                model.copy(state = State.Idle) to emptyList()

            is Action.TabBarNavigate ->
                model to listOf(Effect.TabBarNavigate(action.tab))

            is Action.Back ->
                model to listOf(Effect.Back)
        }

    fun productReducer(product: Product, model: Model, effects: List<Effect>): Pair<Model, List<Effect>> =
        when (product) {
            is Product.Navigate -> model to emptyList()
            is Product.GetZones ->
                when (product.result) {
                    is Success ->
                        model.copy(
                            state = State.Idle,
                            processing = Processing.None,
                            zones = product.result.value.first,
                            targets = product.result.value.second
                        ) to emptyList()
                    // The last zones stay listed; the dialog stays until DialogOk resets state.
                    is Failure ->
                        model.copy(state = State.Error, processing = Processing.None) to emptyList()
                }
        }

    fun effectCreator(effect: Effect, router: Router, interactor: Interactor): Observable<Product> =
        when (effect) {
            is Effect.GetZones -> interactor.getZones().map { Product.GetZones(it) }
            is Effect.Back -> {
                router.back()
                // Leaving the screen produces nothing further.
                Observable.never<Product>()
            }
            is Effect.ZoneAdd -> {
                router.zoneAdd(effect.targets)
                Observable.just(Product.Navigate)
            }
            is Effect.ZoneProfile -> {
                router.zoneProfile(effect.zone, effect.targets)
                Observable.just(Product.Navigate)
            }
            is Effect.TabBarNavigate -> {
                router.tabBarNavigate(effect.tab)
                Observable.just(Product.Navigate)
            }
        }
}
