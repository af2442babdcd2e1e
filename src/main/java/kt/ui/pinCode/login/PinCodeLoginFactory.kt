/*
 * Declares how a pin-code login view controller is built for each mode.
 */
package kt.ui.pinCode.login

import kt.app.router.AppViewController

interface PinCodeLoginFactory {
    fun PinCodeLoginView.Companion.instance(isDisabling: Boolean): AppViewController
}
