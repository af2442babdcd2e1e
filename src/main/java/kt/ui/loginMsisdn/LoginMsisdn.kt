package kt.ui.loginMsisdn

import androidx.annotation.StringRes
import io.reactivex.Observable
import kt.api.client.ApiException
import kt.lib.either.Either

// Model:

    data class Model(
            val msisdn: Long? = null,
            val state: State = State.Idle
    )

    /**
     * Start sets Initial until the token is cleared.
     */
    sealed class State {
        object Initial: State()
        object Idle: State()
        object DoneInput: State()
        object Loading: State()
        /**
         * String resource id. productReducer always sets one.
         */
        data class Error(@StringRes val messageRes: Int?): State()
    }


// Action:

    sealed class Action {
        object Start: Action()
        /**
         * Null stands for no number and never reaches DoneInput.
         */
        data class Input(val msisdn: Long?): Action()
        data class RequestCode(val msisdn: Long): Action()
        object Reset: Action()
    }

// Interactor:

    class Interactor(
            val clearAuthToken: () -> Unit,
            val requestCode: (msisdn: Long) -> Observable<Either<ApiException, Unit>>
    )

// Product:

    sealed class Product {
        data class RequestCode(val result: Either<ApiException, Unit>): Product()
        object ClearAuthToken: Product()
    }

// Effect:

    sealed class Effect {
        object Exit: Effect()
        data class RequestCode(val msisdn: Long): Effect()
        object ClearAuthToken: Effect()
    }

// View Model:

    data class ViewModel(
            val msisdn: Long? = null,
            val state: State = State.Idle
    )
