/*
 * Adds LoginAutoPresenter.create, which passes LoginAutoImpl's initial model, view-model mapper,
 * two reducers and effect creator, plus the interactor and router, into Presenter.create.
 */
package kt.ui.loginAuto

import kt.lib.redux.Presenter
import kt.lib.redux.create

fun LoginAutoPresenter.Companion.create(
    interactor: Interactor, router: () -> Unit
) = LoginAutoPresenter(
    Presenter.create(
        LoginAutoImpl.initialModel,
        LoginAutoImpl::modelToViewModel,
        LoginAutoImpl::actionReducer,
        LoginAutoImpl::productReducer,
        LoginAutoImpl::effectCreator,
        interactor,
        router
    )
)
