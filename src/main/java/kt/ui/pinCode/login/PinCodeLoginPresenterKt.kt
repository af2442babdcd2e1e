/*
 * Builds a PinCodeLoginPresenter by passing PinCodeLoginImpl's model mapper, reducers and effect
 * creator, plus the interactor and router, to the generic Presenter.create.
 */
package kt.ui.pinCode.login

import kt.lib.redux.Presenter
import kt.lib.redux.create

fun PinCodeLoginPresenter.Companion.create(
    interactor: Interactor,
    router: Router,
    isDisabling: Boolean
) = PinCodeLoginPresenter(
    Presenter.create(
        PinCodeLoginImpl.initialModel.copy(isDisabling = isDisabling),
        modelToViewModel = PinCodeLoginImpl::modelToViewModel,
        actionReducer = PinCodeLoginImpl::actionReducer,
        productReducer = PinCodeLoginImpl::productReducer,
        effectCreator = PinCodeLoginImpl::effectCreator,
        interactor = interactor,
        router = router
    )
)
