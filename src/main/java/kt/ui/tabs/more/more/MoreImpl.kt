/*
 * Holds the pure logic of the More screen's redux loop. Actions and products update the Model and
 * request Effects, effects run router or interactor calls and may emit products back, and the
 * model is mapped to a ViewModel for the view.
 */
package kt.ui.tabs.more.more

import io.reactivex.Observable
import kt.R
import kt.lib.either.Failure
import kt.lib.either.Success
import kt.lib.text.Text
import kt.ui.widgets.RxAlert

internal object MoreImpl {
    fun actionReducer(action: Action, model: Model, effects: List<Effect>): Pair<Model, List<Effect>> =
        when (action) {
            is Action.Start -> model.copy(
                processing = Processing.None
            ) to emptyList()
            is Action.Back -> model to listOf(Effect.Back)
            Action.Watchers -> model to listOf(Effect.Watchers)
            Action.About -> model to listOf(Effect.About)
            // Logout marks processing as Blocking before the request runs, and only a Failure
            // product later resets it to None.
            Action.Logout -> model.copy(processing = Processing.Blocking) to listOf(Effect.Logout)
            Action.Feedback -> model to listOf(Effect.Feedback)
            is Action.DialogOk -> model.copy(
                state = State.Idle
            ) to emptyList()
            is Action.TabBarNavigate -> model to listOf(Effect.TabBarNavigate(action.tab))
        }

    fun productReducer(product: Product, model: Model, effects: List<Effect>): Pair<Model, List<Effect>> =
        when (product) {
            // Navigate only signals that a router call happened, so the model stays unchanged and
            // no effects follow.
            Product.Navigate -> model to emptyList()
            is Product.Logout -> when (val result = product.result) {
                is Success -> model to listOf(Effect.LogoutNavigate)
                is Failure -> model.copy(
                    state = State.Error,
                    processing = Processing.None
                ) to emptyList()
            }
        }

    fun effectCreator(effect: Effect, router: Router, interactor: Interactor): Observable<Product> =
        when (effect) {
            is Effect.Back -> {
                router.back()
                // Observable.never emits nothing and never completes, so these effects feed no
                // product back into the reducers.
                Observable.never()
            }
            is Effect.TabBarNavigate -> {
                router.tabBarNavigate(effect.tab)
                Observable.never()
            }
            Effect.Watchers -> {
                router.watchers()
                // Observable.just emits a single Navigate product after the router call has run.
                Observable.just(Product.Navigate)
            }
            Effect.About -> {
                router.about()
                Observable.just(Product.Navigate)
            }
            // map<Product> widens each logout result to the Product type so it matches this when's
            // return type.
            Effect.Logout -> interactor.logout().map<Product> { Product.Logout(it) }
            Effect.LogoutNavigate -> {
                router.logout()
                Observable.never()
            }
            Effect.Feedback -> {
                router.feedback()
                Observable.just(Product.Navigate)
            }
       }

    fun modelToViewModel(model: Model): ViewModel =
        ViewModel(
            state = model.state,
            processing = model.processing,
            dialog = when (model.state) {
                is State.Error -> RxAlert.Model(
                    message = Text.FromRes(R.string.common_message_error),
                    title = Text.FromRes(R.string.common_title_error_alert),
                    buttons = RxAlert.Buttons.Ok(okTitle = Text.FromRes(R.string.common_continue))
                )
                is State.Idle -> null
            }
        )
}
