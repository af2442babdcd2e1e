/*
 * Wraps an Action/ViewModel Presenter; the empty companion hosts extension factories such as
 * create.
 */
package kt.ui.pinCode.login

import kt.lib.redux.Presenter

class PinCodeLoginPresenter(val value: Presenter<Action, ViewModel>) {
    companion object
}
