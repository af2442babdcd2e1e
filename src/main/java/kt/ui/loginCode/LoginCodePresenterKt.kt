/*
 * Wires LoginCodeImpl's model, reducers and effect creator, together with the given interactor and
 * router, into a LoginCodePresenter. It is written as a companion extension, so callers write
 * LoginCodePresenter.create(...).
 */
package kt.ui.loginCode

import kt.lib.redux.Presenter
import kt.lib.redux.create

fun LoginCodePresenter.Companion.create(interactor: Interactor, router: Router)
    = LoginCodePresenter(Presenter.create(
                initialModel = LoginCodeImpl.initialModel,
                modelToViewModel = LoginCodeImpl::modelToViewModel,
                actionReducer = LoginCodeImpl::actionReducer,
                productReducer = LoginCodeImpl::productReducer,
                effectCreator = LoginCodeImpl::effectCreator,
                interactor = interactor,
                router = router
    ))
