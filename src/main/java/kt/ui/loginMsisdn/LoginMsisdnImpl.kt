/*
 * Holds the login-by-msisdn screen logic as plain functions. User actions and effect results
 * (products) each reduce the model and may request effects. effectCreator runs each effect through
 * the interactor and turns its outcome into a product for productReducer. Start moves the model to
 * Initial and clears the token, and the resulting product moves it to Idle. A code request moves
 * it to Loading and then either exits or shows an Error.
 */
package kt.ui.loginMsisdn

import io.reactivex.Observable
import kt.R
import kt.api.client.ApiException
import kt.api.client.MsisdnLength
import kt.api.client.ResponseStatus
import kt.lib.either.Failure
import kt.lib.either.Success

object LoginMsisdnImpl {
    fun modelToViewModel(model: Model) = ViewModel(msisdn = model.msisdn, state = model.state)

    val initialModel = Model()

    fun actionReducer(action: Action, model: Model, effects: List<Effect>): Pair<Model, List<Effect>> = when (action) {
        is Action.Start -> model.copy(state = State.Initial) to listOf(Effect.ClearAuthToken)
        is Action.Input -> model.copy(msisdn = action.msisdn, state = when (model.state) {
            // Typing changes only the editable states. A number whose text length equals
            // MsisdnLength gives DoneInput, and any other length falls back to Idle. Loading and
            // Initial stay as they are, so input cannot override a pending request or token
            // clearing.
            State.Idle, State.DoneInput, is State.Error -> when (action.msisdn.toString().length == MsisdnLength) {
                true -> State.DoneInput
                else -> State.Idle
            }
            State.Loading -> State.Loading
            State.Initial -> State.Initial
        }) to emptyList()
        is Action.RequestCode -> model.copy(msisdn = action.msisdn, state = State.Loading) to listOf(Effect.RequestCode(action.msisdn))
        is Action.Reset -> model.copy(msisdn = null, state = State.Idle) to emptyList()
    }

    fun productReducer(product: Product, model: Model, effects: List<Effect>): Pair<Model, List<Effect>> = when (product) {
        is Product.RequestCode -> when (product.result) {
            is Success -> model to listOf(Effect.Exit)
            is Failure -> (product.result.value as? ApiException.Identified).let {
                // The error message is chosen by the failure type. A failure that is not
                // ApiException.Identified casts to null, so only an identified WRONG_MSISDN status
                // shows the wrong-number text, and everything else shows the common error.
                val errorRes = when (it?.status) {
                    ResponseStatus.WRONG_MSISDN -> R.string.auth_error_wrong_phone_number
                    else -> R.string.common_message_error
                }
                model.copy(state = State.Error(errorRes))
            } to emptyList<Effect>()
        }
        Product.ClearAuthToken -> model.copy(state = State.Idle) to emptyList<Effect>()
    }

    fun effectCreator(effect: Effect, doneRoute: () -> Unit, interactor: Interactor): Observable<Product> = when (effect) {
        is Effect.Exit -> {
            doneRoute()
            // Exit has already handed control to doneRoute, so it emits no product and the model
            // does not change.
            Observable.never<Product>()
        }
        Effect.ClearAuthToken -> {
            interactor.clearAuthToken()
            Observable.just(Product.ClearAuthToken)
        }
        is Effect.RequestCode -> {
            interactor.requestCode(effect.msisdn).map {
                Product.RequestCode(it)
            }
        }
    }
}
