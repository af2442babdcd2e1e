/*
 * Builds an EntrancePresenter by handing EntranceImpl's initial model, reducers and effect
 * creator, plus an interactor and router, to the redux Presenter factory.
 */
package kt.ui.entrance

import kt.lib.redux.Presenter
import kt.lib.redux.create

/**
 * Callers supply the interactor and router; EntranceFactoryPrototype binds them to the app store
 * and app router.
 */
fun EntrancePresenter.Companion.create(
    interactor: Interactor, router: () -> Unit
) =
    EntrancePresenter(
        value = Presenter.create(
            initialModel = EntranceImpl.initialModel,
            modelToViewModel = EntranceImpl::modelToViewModel,
            actionReducer = EntranceImpl::actionReducer,
            productReducer = EntranceImpl::productReducer,
            effectCreator = EntranceImpl::effectCreator,
            interactor = interactor,
            router = router
        )
    )
