/*
 * Bundles the two data operations that the pin-code login screen needs.
 */
package kt.ui.pinCode.login

import kt.app.model.PinCode

class Interactor(
        val readMsisdnAndCode: () -> Pair<Long, PinCode>,
        val disablePinCode: () -> Unit
)
