/*
 * Declares building the setup screen as an extension on PinCodeSetupView's companion.
 */
package kt.ui.pinCode.setup

import kt.app.router.AppViewController

interface PinCodeSetupFactory {

  fun PinCodeSetupView.Companion.instance(): AppViewController
}
