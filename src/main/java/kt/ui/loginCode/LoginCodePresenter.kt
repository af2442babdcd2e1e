/*
 * Wraps the generic Presenter for this screen's actions and view models.
 */
package kt.ui.loginCode

import kt.lib.redux.Presenter

class LoginCodePresenter(val value: Presenter<Action, ViewModel>) {
    companion object
}
