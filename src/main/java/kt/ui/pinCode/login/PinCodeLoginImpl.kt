/*
 * Runs the pin-code login screen as a reducer loop: actions and products update the Model and emit
 * effects, and effects do side work that may yield products. Start triggers a read of the phone
 * number and the stored code, which productReducer copies into the model. Typed codes are then
 * compared with the stored code. A correct code or a biometric login ends in either login or
 * pin-code disabling, depending on the mode.
 */
package kt.ui.pinCode.login

import io.reactivex.Observable

import kt.R
import kt.lib.text.Text
import kt.ui.pinCode.setup.maxCodeLength
import kt.ui.widgets.RxAlert

object PinCodeLoginImpl {

    val initialModel = Model()

    fun modelToViewModel(model: Model): ViewModel {
        return ViewModel(
                msisdn = model.msisdn,
                state = model.state,
                code = model.code,
                isBiometryUsed = model.isBiometryUsed,
                dialog = when (model.state) {
                    is State.Error -> {
                        // The error dialog exists only while the state is Error, and DialogOk
                        // clears that state.
                        RxAlert.Model(Text.FromRes(R.string.pin_code_wrong_error_message),
                                Text.FromRes(R.string.common_title_error_alert),
                                RxAlert.Buttons.Ok(Text.FromRes(R.string.common_continue)))
                    }

                    else -> null
                }
        )
    }

    fun actionReducer(
            action: Action,
            model: Model,
            effects: List<Effect>
    ): Pair<Model, List<Effect>> {
        return when (action) {
            is Action.Code -> {
                when {
                    // A code is checked only once it reaches maxCodeLength. With a length of four
                    // and a stored 1234, typing 123 just records the input. 1234 emits Login, or
                    // DisableCode when disabling. 1235 sets WrongCode.
                    action.code.length == maxCodeLength && action.code == model.storedCode ->
                        model.copy(code = action.code) to listOf(if (model.isDisabling) Effect.DisableCode else Effect.Login)
                    action.code.length == maxCodeLength ->
                        model.copy(code = action.code, state = State.Error.WrongCode) to listOf()
                    else ->
                        model.copy(code = action.code) to listOf()
                }
            }
            is Action.DialogOk -> {
                // Only a WrongCode state is reset, and clearing the code lets the user type again
                // from empty.
                val newModel = when (model.state) {
                    is State.Error.WrongCode ->
                        model.copy(code = "", state = State.InputCode)
                    else ->
                        model
                }

                newModel to listOf()
            }
            is Action.Back ->
                model to listOf(Effect.Back)
            Action.Start ->
                model to listOf(Effect.ReadMsisdnAndCode)
            // Biometric login skips the code comparison and goes straight to the final effect for
            // the mode.
            Action.BiometricLogin ->
                model to listOf(if (model.isDisabling) Effect.DisableCode else Effect.Login)
        }
    }

    fun productReducer(
            product: Product,
            model: Model,
            effects: List<Effect>
    ): Pair<Model, List<Effect>> {
        return when (product) {
            is Product.ReadMsisdnAndCode -> {
                model.copy(
                        msisdn = product.data.first,
                        storedCode = product.data.second.code,
                        isBiometryUsed = product.data.second.isBiometryUsed
                ) to listOf()
            }
        }
    }

    /**
     * Only ReadMsisdnAndCode produces a product, synchronously when this is called. The navigation
     * effects call the router and return never, so they feed nothing back into the loop.
     */
    fun effectCreator(effect: Effect, router: Router, interactor: Interactor): Observable<Product> {
        return when (effect) {
            is Effect.ReadMsisdnAndCode -> {
                Observable.just(
                        Product.ReadMsisdnAndCode(interactor.readMsisdnAndCode())
                )
            }
            is Effect.Back -> {
                router.back()
                Observable.never()
            }
            is Effect.Login -> {
                router.done()
                Observable.never()
            }
            is Effect.Logout -> {
                router.logout()
                Observable.never()
            }
            is Effect.DisableCode -> {
                // The pin code is disabled first, so the router moves on only after that call
                // returns.
                interactor.disablePinCode()
                router.done()
                Observable.never()
            }
        }
    }
}
