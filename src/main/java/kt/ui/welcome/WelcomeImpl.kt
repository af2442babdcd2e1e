/*
 * Holds the welcome screen's pure logic: reducers turn actions and products into a new model plus
 * effects, effects become router calls or product streams, and the model maps to a view model.
 * Start or retry sets Loading and checks the subscription, and a failed check sets Error, which
 * shows a retry dialog.
 */
package kt.ui.welcome

import io.reactivex.Observable
import kt.R
import kt.api.model.isSubscribed
import kt.lib.either.Failure
import kt.lib.either.Success
import kt.lib.text.Text
import kt.ui.widgets.RxAlert

object WelcomeImpl {

    val initialModel = Model()

    /**
     * A dialog appears only in the Error state; in any other state dialog is null.
     */
    fun modelToViewModel(model: Model) = ViewModel(
        dialog = if (model.state is State.Error) RxAlert.Model(
            Text.FromRes(R.string.common_message_error),
            Text.FromRes(R.string.common_title_error_alert),
            RxAlert.Buttons.OkAndCancel(
                Text.FromRes(R.string.common_retry),
                Text.FromRes(R.string.common_change_number)
            )
        ) else null
    )

    fun actionReducer(action: Action, model: Model, effects: List<Effect>) = when (action) {
        is Action.Start, is Action.DialogOk -> model.copy(state = State.Loading) to listOf(Effect.CheckSubscription)
        // Cancel on the error dialog keeps the model as is and emits only the RouteChangeMsisdn
        // effect.
        Action.DialogCancel -> model to listOf(Effect.RouteChangeMsisdn)
    }

    fun productReducer(product: Product, model: Model, effects: List<Effect>) = when (product) {
        is Product.CheckSubscription -> when (product.result) {
            is Success -> if (product.result.value.isSubscribed()) {
                model to listOf(Effect.RouteSubscribed)
            } else {
                model to listOf(Effect.RouteNotSubscribed)
            }
            is Failure -> model.copy(state = State.Error) to listOf()
        }
    }

    fun effectCreator(effect: Effect, router: Router, interactor: Interactor): Observable<Product> = when (effect) {
        // Router effects call the router as soon as the effect is created, then return an
        // observable that never emits, so they feed no product back.
        Effect.RouteChangeMsisdn -> router.changeMsisdn().run { Observable.never<Product>() }
        Effect.RouteNotSubscribed -> router.doneNotSubscribed().run { Observable.never<Product>() }
        Effect.RouteSubscribed -> router.doneSubscribed().run { Observable.never<Product>() }
        Effect.CheckSubscription -> interactor.checkSubscription().map { Product.CheckSubscription(it) }
    }

}
