/*
 * Runs a pin-code timeout as a pair of reducers plus an effect creator. A stop records elapsed
 * real time in the model. A start emits ShowPinCode unless that time is under five minutes old.
 * The effect calls the interactor and returns a Product, which the product reducer accepts without
 * changing the model.
 */
package kt.app.middleware.pinCodeTimerMiddleware

import io.reactivex.Observable
import kt.lib.log.LogProvider
import kt.lib.time.SystemClockProvider

internal object PinCodeTimerMiddlewareImpl {

    private val pinCodeTimerMiddlewareTag = "PinCodeTimerMiddlewareTag"

    val initialModel = Model()

    /**
     * 5 * 60 * 1000 = 300000 ms, which the log message calls 300 seconds.
     */
    private const val pinCodeTimeOutMs: Long = 5 * 60 * 1000

    fun actionReducer(
        action: Action,
        model: Model,
        effects: List<Effect>,
    ): Pair<Model, List<Effect>> = when (action) {
        is Action.ActivityStopped -> model.copy(
            time = SystemClockProvider.elapsedRealTime()
        ) to emptyList()
        is Action.ActivityStarted -> model to
            if (model.time != null && SystemClockProvider.elapsedRealTime() - model.time < pinCodeTimeOutMs) {
                emptyList()
            } else {
                // Reached when no stop time is stored yet, or when the timeout has passed. For
                // example, a stop at 1000 and a start at 302000 give 301000 ms, which is past the
                // timeout.
                listOf(Effect.ShowPinCode)
            }
    }

    fun productReducer(
        product: Product,
        model: Model,
        effects: List<Effect>,
    ): Pair<Model, List<Effect>> = when (product) {
        is Product.ShowPinCode -> model to emptyList()
    }

    fun effectCreator(effect: Effect, interactor: Interactor): Observable<Product> = when (effect) {
        is Effect.ShowPinCode -> {
            interactor.showPinCode()
            LogProvider.d(
                pinCodeTimerMiddlewareTag,
                "Запрошен ввод пин кода пользователем после сворачивания более чем на 300 сек или " +
                    "перезапуска приложения."
            )
            Observable.just(Product.ShowPinCode)
        }
    }
}
