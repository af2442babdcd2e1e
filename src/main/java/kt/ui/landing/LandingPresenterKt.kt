/*
 * Builds a landing presenter by passing LandingImpl's initial model, view mapping, both reducers
 * and effect creator, plus Unit and the router callback, to Presenter.create.
 */
package kt.ui.landing

import kt.lib.redux.Presenter
import kt.lib.redux.create

fun LandingPresenter.Companion.create(router: () -> Unit) : LandingPresenter = LandingPresenter(Presenter.create(
        LandingImpl.initialModel,
        LandingImpl::modelToViewModel,
        LandingImpl::actionReducer,
        LandingImpl::productReducer,
        LandingImpl::effectCreator,
        Unit,
        router))
