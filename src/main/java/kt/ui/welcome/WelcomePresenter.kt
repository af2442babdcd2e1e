/*
 * Wraps a generic presenter typed to this screen's actions and view models; the companion
 * extension builds it from WelcomeImpl's initial model, mapper, reducers and effect creator, plus
 * the given interactor and router.
 */
package kt.ui.welcome

import kt.lib.redux.Presenter
import kt.lib.redux.create

class WelcomePresenter(val value: Presenter<Action, ViewModel>) {
    companion object
}

fun WelcomePresenter.Companion.create(interactor: Interactor, router: Router) =
        WelcomePresenter(
                Presenter.create(
                        WelcomeImpl.initialModel,
                        WelcomeImpl::modelToViewModel,
                        WelcomeImpl::actionReducer,
                        WelcomeImpl::productReducer,
                        WelcomeImpl::effectCreator,
                        interactor,
                        router
                )
        )
