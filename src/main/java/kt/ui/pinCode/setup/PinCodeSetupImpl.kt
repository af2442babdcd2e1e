/*
 * Holds the pure logic of pin-code setup: the reducers turn Actions and Products into a new Model
 * plus Effects, effectCreator runs Effects through the Interactor, and modelToViewModel derives
 * what the view shows. Start loads the msisdn, then entry and confirmation lead to a mismatch or
 * biometry alert.
 */
package kt.ui.pinCode.setup

import io.reactivex.Observable
import kt.R
import kt.app.model.PinCode
import kt.lib.text.Text
import kt.ui.widgets.RxAlert

object PinCodeSetupImpl {

  /**
   * Each alert model is built only while state is its matching step and is null otherwise.
   */
  fun modelToViewModel(model: Model) =
    ViewModel(
      model.msisdn,
      model.state,
      model.code,
      model.codeConfirm,
      model.state.takeIf { it is State.Error.CodeNotMatch }
        ?.run {
          RxAlert.Model(
            Text.FromRes(R.string.pin_code_not_match_error_message),
            Text.FromRes(R.string.common_title_error_alert),
            RxAlert.Buttons.Ok(
              Text.FromRes(R.string.common_continue)
            )
          )
        },
      model.state.takeIf { it is State.BiometryDialog }
        ?.run {
          RxAlert.Model(
            Text.FromRes(R.string.pin_code_biometry_description),
            Text.FromRes(R.string.pin_code_biometry_title),
            RxAlert.Buttons.OkAndCancel(
              Text.FromRes(R.string.pin_code_biometry_ok),
              Text.FromRes(R.string.pin_code_biometry_cancel)
            )
          )
        }
    )

  val initialModel =
    Model()

  fun actionReducer(action: Action, model: Model, effects: List<Effect>): Pair<Model, List<Effect>> =
    when (action) {
      Action.Start ->
        model to listOf(Effect.ReadMsisdn)
      Action.Back ->
        model to listOf(Effect.Back)
      is Action.Code ->
        if (model.state is State.InputCode)
          // Entry step: each Code replaces code, so "12" stays in InputCode and "1234" (length 4)
          // moves to ConfirmCode.
          model.copy(
            code = action.code,
            state = if (action.code.length == maxCodeLength) State.ConfirmCode else State.InputCode
          ) to emptyList()
        else
          if (action.code.length == maxCodeLength)
            if (action.code == model.code)
              model.copy(codeConfirm = action.code, state = State.BiometryDialog) to emptyList()
            else
              model.copy(codeConfirm = action.code, state = State.Error.CodeNotMatch) to emptyList()
          else
            model.copy(codeConfirm = action.code, state = State.ConfirmCode) to
              emptyList()
      // Clears both entries so setup restarts from entry.
      Action.DialogCodeNotMatchOk ->
        model.copy(
          code = "",
          codeConfirm = "",
          state = State.InputCode
        ) to emptyList()
      // Both answers save code with the chosen biometry flag; the model stays unchanged.
      Action.DialogUseBiometryTrue ->
        model to listOf(Effect.WritePinCode(PinCode(model.code, true)))
      Action.DialogUseBiometryFalse ->
        model to listOf(Effect.WritePinCode(PinCode(model.code, false)))
    }

  fun productReducer(product: Product, model: Model, effects: List<Effect>): Pair<Model, List<Effect>> =
    when (product) {
      is Product.ReadMsisdn ->
        model.copy(msisdn = product.msisdn) to emptyList()
    }

  fun effectCreator(effect: Effect, doneRoute: () -> Unit, interactor: Interactor): Observable<Product> =
    when (effect) {
      // readMsisdn runs while this Observable is built; its value reaches productReducer.
      Effect.ReadMsisdn ->
        Observable.just(Product.ReadMsisdn(interactor.readMsisdn()))
      Effect.Back,
      is Effect.WritePinCode -> {
        effect
          .takeIf { it is Effect.WritePinCode }
          ?.apply {
            (this as Effect.WritePinCode)
              .also {
                interactor.writePinCode(it.code)
              }
          }

        // After any write, the screen is left; Observable.never() emits nothing, so no Product
        // follows.
        doneRoute()
        Observable.never()
      }
    }
}
