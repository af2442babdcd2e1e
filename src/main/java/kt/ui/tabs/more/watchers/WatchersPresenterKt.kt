/*
 * Builds a WatchersPresenter by passing the WatchersImpl initial model, reducers, effect creator
 * and view mapping, plus the interactor and router, to the generic Presenter.create. Because it is
 * declared on the companion, callers write WatchersPresenter.create(interactor, router).
 */
@file:JvmName("WatchersPresenterKt")

package kt.ui.tabs.more.watchers

import kt.lib.redux.Presenter
import kt.lib.redux.create

fun WatchersPresenter.Companion.create(
    interactor: Interactor,
    router: Router
): WatchersPresenter =
    Presenter.create(
        initialModel = WatchersImpl.initialModel,
        modelToViewModel = WatchersImpl::modelToViewModel,
        actionReducer = WatchersImpl::actionReducer,
        productReducer = WatchersImpl::productReducer,
        effectCreator = WatchersImpl::effectCreator,
        interactor = interactor,
        router = router
    ).let(::WatchersPresenter)
