/*
 * Wraps the redux Presenter; the empty companion carries factory extensions.
 */
package kt.ui.pinCode.setup

import kt.lib.redux.Presenter

class PinCodeSetupPresenter(val value: Presenter<Action, ViewModel>) {

  companion object
}
