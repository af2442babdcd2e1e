/*
 * Side effects the reducer requests; effectCreator turns each into Products.
 */
package kt.ui.pinCode.setup

import kt.app.model.PinCode

sealed class Effect {

  object ReadMsisdn : Effect()

  data class WritePinCode(
    val code: PinCode
  ) : Effect()

  object Back : Effect()
}
