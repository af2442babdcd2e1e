/*
 * Defines the inputs the setup reducer handles: start, back, typed code and dialog answers.
 */
package kt.ui.pinCode.setup

sealed class Action {

  object Start : Action()

  object DialogCodeNotMatchOk : Action()

  object DialogUseBiometryTrue : Action()

  object DialogUseBiometryFalse : Action()

  object Back : Action()

  data class Code(
    val code: String
  ) : Action()
}
