/*
 * Wires the LoginMsisdnImpl reducers, effect creator, initial model, interactor and router into a
 * generic Presenter. The empty companion exists only to host the create factory.
 */
package kt.ui.loginMsisdn

import kt.lib.redux.Presenter
import kt.lib.redux.create

class LoginMsisdnPresenter(val value: Presenter<Action, ViewModel>) {
    companion object
}

fun LoginMsisdnPresenter.Companion.create(interactor: Interactor, router: () -> Unit) = LoginMsisdnPresenter(Presenter.create(
        LoginMsisdnImpl.initialModel,
        LoginMsisdnImpl::modelToViewModel,
        LoginMsisdnImpl::actionReducer, LoginMsisdnImpl::productReducer,
        LoginMsisdnImpl::effectCreator,
        interactor, router
))
