/*
 * Wraps a Presenter from Action to ViewModel; the empty companion is the receiver for create.
 */
package kt.ui.loginAuto

import kt.lib.redux.Presenter

class LoginAutoPresenter(
    val value: Presenter<Action, ViewModel>,
) {
    companion object;
}
