/*
 * Bundles the two outside operations effectCreator calls: reading msisdn, saving pin.
 */
package kt.ui.pinCode.setup

import kt.app.model.PinCode

class Interactor(
  val readMsisdn: () -> Long,
  val writePinCode: (PinCode) -> Unit
)
