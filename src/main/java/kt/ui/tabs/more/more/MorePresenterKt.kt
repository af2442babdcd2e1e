/*
 * Creates a MorePresenter from a redux Presenter that starts from a default Model and uses
 * MoreImpl's reducers, effect creator and view-model mapping with the given interactor and router.
 */
@file:JvmName("MorePresenterKt")

package kt.ui.tabs.more.more

import kt.lib.redux.Presenter
import kt.lib.redux.create

internal fun MorePresenter.Companion.create(interactor: Interactor, router: Router): MorePresenter = MorePresenter(
    value = Presenter.create(
        initialModel = Model(),
        modelToViewModel = MoreImpl::modelToViewModel,
        actionReducer = MoreImpl::actionReducer,
        productReducer = MoreImpl::productReducer,
        effectCreator = MoreImpl::effectCreator,
        interactor = interactor,
        router = router
    )
)
