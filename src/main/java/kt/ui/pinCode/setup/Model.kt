/*
 * Reducer state: typed code, its confirmation, loaded msisdn and current step.
 */
package kt.ui.pinCode.setup

data class Model(
  val msisdn: Long? = null,
  val code: String = "",
  val codeConfirm: String = "",
  val state: State = State.InputCode
)
