/*
 * Drives the onboarding offer screen as pure reducers plus an effect runner. A Subscribe action
 * sets Loading and requests the current subscription; a non-blocked result triggers the subscribe
 * call, and a subscribed outcome marks onboarding passed and routes onward. An error, an
 * unsubscribed outcome or a blocked status each settles in a state that the view model turns into
 * an alert.
 */
package kt.ui.onboardingOffer

import io.reactivex.Observable
import kt.R
import kt.api.model.SubscriptionStatus
import kt.api.model.isSubscribed
import kt.lib.either.Failure
import kt.lib.either.Success
import kt.lib.text.Text
import kt.ui.widgets.RxAlert

/**
 * Implements TEA
 */
object OnboardingOfferImpl {
    /**
     * Initial state of view
     */
    val initialModel: Model = Model()

    /**
     * Calculates view model from actual model
     */
    fun modelToViewModel(model: Model) = ViewModel(
        dialog = model.state.let {
            // Error, NotSubscribed and NegativeBalance share the continue and change-number
            // buttons; any other state yields null, which is how returning to Idle dismisses the
            // alert.
            when (it) {
                is State.Error -> RxAlert.Model(
                    message = Text.FromRes(R.string.common_message_error),
                    title = Text.FromRes(R.string.common_title_error_alert),
                    buttons = RxAlert.Buttons.OkAndCancel(
                        okTitle = Text.FromRes(R.string.common_continue),
                        cancelTitle = Text.FromRes(R.string.common_change_number)
                    )
                )
                is State.NotSubscribed -> RxAlert.Model(
                    message = Text.FromRes(R.string.not_subscribed_message_error),
                    title = Text.FromRes(R.string.not_subscribed_title_error_alert),
                    buttons = RxAlert.Buttons.OkAndCancel(
                        okTitle = Text.FromRes(R.string.common_continue),
                        cancelTitle = Text.FromRes(R.string.common_change_number)
                    )
                )
                is State.NegativeBalance -> RxAlert.Model(
                    message = Text.FromRes(R.string.negative_balance_message_error),
                    title = Text.FromRes(R.string.negative_balance_title_error_alert),
                    buttons = RxAlert.Buttons.OkAndCancel(
                        okTitle = Text.FromRes(R.string.common_continue),
                        cancelTitle = Text.FromRes(R.string.common_change_number)
                    )
                )
                else -> null
            }
        },
        state = model.state
    )

    /**
     * Reacts on user action
     */
    fun actionReducer(action: Action, model: Model, effects: List<Effect>): Pair<Model, List<Effect>> =
        when (action) {
            // Start resets to Idle, so no dialog is shown and no request runs.
            Action.Start -> model.copy(state = State.Idle) to emptyList()
            Action.Subscribe -> model.copy(state = State.Loading) to listOf(Effect.GetSubscription)
            // Ok dismisses the alert by returning to Idle, after which Subscribe can be tapped
            // again.
            Action.DialogOk -> model.copy(state = State.Idle) to emptyList()
            // Cancel keeps the current state, so the alert stays in the view model while routing
            // away.
            Action.DialogCancel -> model to listOf(Effect.RouteChangeMsisdn)
        }

    /**
     * Reduces in response to product
     */
    fun productReducer(product: Product, model: Model, effects: List<Effect>): Pair<Model, List<Effect>> =
        when (product) {
            is Product.Subscribe -> when (product.result) {
                is Success -> {
                    // An API call that succeeds but leaves the subscription inactive still ends in
                    // the not-subscribed alert.
                    val subscribed = product.result.value.isSubscribed()
                    if (subscribed) model.copy(state = State.Subscribed) to listOf(Effect.RouteSubscribed)
                    else model.copy(state = State.NotSubscribed) to emptyList()
                }
                is Failure -> model.copy(state = State.Error) to emptyList()
            }
            is Product.GetSubscription -> when (product.result) {
                is Success -> {
                    // The status is checked before subscribing: BLOCKED stops at NegativeBalance,
                    // any other status keeps Loading and issues Effect.Subscribe.
                    val blocked = product.result.value.subscriptionStatus == SubscriptionStatus.BLOCKED
                    if (blocked) model.copy(state = State.NegativeBalance) to emptyList()
                    else model.copy(state = State.Loading) to listOf(Effect.Subscribe)
                }
                is Failure -> model.copy(state = State.Error) to emptyList()
            }

        }

    /**
     * Runs async tasks, emits Product
     */
    fun effectCreator(effect: Effect, router: Router, interactor: Interactor): Observable<Product> =
        when (effect) {
            // ApiException outcomes arrive at the reducer as Failure values inside the product.
            Effect.Subscribe -> interactor.subscribe().map { Product.Subscribe(it) }
            Effect.GetSubscription -> interactor.getSubscription().map { Product.GetSubscription(it) }
            // These calls run as soon as the effect is created, flag before routing; never() then
            // emits no product.
            Effect.RouteSubscribed -> {
                interactor.writeOnboardingPassed()
                router.doneSubscribed()
                Observable.never()
            }
            Effect.RouteChangeMsisdn -> {
                router.changeMsisdn()
                Observable.never()
            }
        }

}
