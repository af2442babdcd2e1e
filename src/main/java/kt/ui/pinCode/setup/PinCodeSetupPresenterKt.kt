/*
 * Builds a PinCodeSetupPresenter by handing PinCodeSetupImpl's initial model, view-model mapper,
 * both reducers and effect creator, plus the interactor and router, to the generic
 * Presenter.create.
 */
package kt.ui.pinCode.setup

import kt.lib.redux.Presenter
import kt.lib.redux.create

fun PinCodeSetupPresenter.Companion.create(interactor: Interactor, router: () -> Unit) =
        PinCodeSetupPresenter(Presenter.create(
                PinCodeSetupImpl.initialModel,
                PinCodeSetupImpl::modelToViewModel,
                PinCodeSetupImpl::actionReducer,
                PinCodeSetupImpl::productReducer,
                PinCodeSetupImpl::effectCreator,
                interactor,
                router))
