/*
 * Implements the login-code screen as pure reducers plus an effect runner: user actions and async
 * results each yield a new model and effect list, and each effect becomes an observable of
 * products. Start reads the phone number, and the number's arrival starts a countdown. A complete
 * code triggers login, and success stores the token and exits through the router. Effect lists are
 * threaded through both reducers, so an Effect.Timer carried in them stays until its final tick
 * removes it.
 */
package kt.ui.loginCode

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kt.R
import kt.api.client.ApiException
import kt.api.client.CodeLength
import kt.api.client.ResponseStatus
import kt.lib.either.Either
import kt.lib.either.Failure
import kt.lib.either.Success
import java.util.concurrent.TimeUnit

internal object LoginCodeImpl {
    val initialModel = Model()

    fun modelToViewModel(model: Model)
            : ViewModel
        = ViewModel(
            msisdn = model.msisdn,
            code = model.code,
            timer = model.timer,
            state = model.state
        )

    /**
     * Start, RequestCode and ChangeMsisdn replace the effect list, while Reset and partial input
     * keep it. A partial code turns Idle, DoneInput or Error into Idle, so typing after a
     * wrong-code error clears the error, while Initial and Loading are kept.
     */
    fun actionReducer(action: Action, model: Model, effects: List<Effect>)
            : Pair<Model, List<Effect>>
        = when (action) {
            is Action.Start -> model.copy(state = State.Initial) to
                    listOf(Effect.ReadMsisdn)
            is Action.Input ->
                // A complete code has four characters and is sent right away
                if (action.code.res.length == CodeLength)
                    // model.msisdn must already have been set by Product.ReadMsisdn, or !! throws.
                    // Only Timer is kept from the current effects, so the countdown continues
                    // while login runs.
                    model.copy(code = action.code, state = State.Loading) to
                            effects.filter { it is Effect.Timer } +
                            Effect.LoginWithCode(model.msisdn!!, action.code.res)
                else
                    model.copy(code = action.code,
                            state = if (model.state == State.Idle || model.state == State.DoneInput || model.state is State.Error)
                                        State.Idle else model.state
                    ) to effects
            is Action.RequestCode ->
                model.copy(state = State.Loading) to
                        listOf(Effect.RequestCode(model.msisdn!!))
            is Action.Reset -> model.copy(code = null, state = State.Idle) to effects
            is Action.ChangeMsisdn -> model to listOf(Effect.ChangeMsisdn)
        }

    /**
     * Results from ReadMsisdn and RequestCode, whether success or failure, restart the effect list
     * with a single Timer.
     */
    fun productReducer(product: Product, model: Model, effects: List<Effect>)
            : Pair<Model, List<Effect>>
        = when (product) {
            is Product.ReadMsisdn ->
                model.copy(msisdn = product.msisdn, state = State.Idle) to
                        listOf(Effect.Timer)
            is Product.RequestCode ->
                when (product.result) {
                    is Success -> model.copy(state = State.Idle) to listOf(Effect.Timer)
                    is Failure ->
                        model.copy(state = State.Error(
                            if ((product.result.value as? ApiException.Identified)?.status == ResponseStatus.WRONG_MSISDN)
                                R.string.auth_error_wrong_msisdn
                            else
                                R.string.common_message_error
                        )) to listOf(Effect.Timer)
                }
            is Product.LoginWithCode ->
                when (product.result) {
                    is Success ->
                        model.copy(state = State.DoneInput) to
                                listOf(Effect.Exit(authToken = product.result.value.second))
                    is Failure ->
                        model.copy(
                            state = State.Error(
                                when ((product.result.value as? ApiException.Identified)?.status) {
                                    // Both number-related statuses share one message, and failures
                                    // that are not ApiException.Identified fall to the generic
                                    // message.
                                    ResponseStatus.WRONG_MSISDN,
                                    ResponseStatus.WRONG_FORMAT -> R.string.auth_error_wrong_msisdn
                                    ResponseStatus.WRONG_AUTHENTICATION_PARAMETER -> R.string.auth_error_wrong_code
                                    else -> R.string.common_message_error
                                }
                            )
                        ) to effects.filter { it is Effect.Timer }
                }
            is Product.Timer ->
                if (product.seconds < TIMER_INTERVAL_SECONDS)
                    // The timer emits 0 to 60: values 0 to 59 are shown, and 60 clears timer and
                    // removes Effect.Timer from the list.
                    model.copy(timer = product.seconds) to effects
                else
                    model.copy(timer = null) to effects - Effect.Timer
        }

    /**
     * Maps each effect to the stream of products its work yields.
     */
    fun effectCreator(effect: Effect, router: Router, interactor: Interactor)
            : Observable<Product>
        = when (effect) {
            is Effect.RequestCode -> interactor.requestCode(effect.msisdn)
                    .map { Product.RequestCode(it) }
            // readMsisdn runs as soon as this branch is evaluated, not on subscription, and it
            // blocks until the store yields a value.
            Effect.ReadMsisdn -> Observable.just(Product.ReadMsisdn(interactor.readMsisdn()))
            is Effect.LoginWithCode -> interactor.loginWithCode(effect.msisdn, effect.code)
                    .map { Product.LoginWithCode(it) }
            Effect.Timer -> interactor.timer(TIMER_INTERVAL_SECONDS)
                    .map { Product.Timer(it) }
            // Navigation happens while the effect is being mapped, and never() emits nothing and
            // never completes.
            Effect.ChangeMsisdn -> {
                router.changeMsisdn()
                Observable.never()
            }
            is Effect.Exit -> Observable.timer(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap {
                            // After a 500 ms delay on the main thread, the token is written before
                            // the router is told the flow is done.
                            interactor.authTokenWriter(effect.authToken)
                            router.done()
                            Observable.never<Product>() }
        }
}
