/*
 * Builds the targets presenter from TargetsImpl's shared initial Model and its reducer and effect
 * functions. The given Interactor and Router are passed through for effectCreator.
 */
@file:JvmName("TargetsPresenterKt")

package kt.ui.tabs.main.targets

import kt.lib.redux.Presenter
import kt.lib.redux.create

fun TargetsPresenter.Companion.create(interactor: Interactor, router: Router): TargetsPresenter =
    TargetsPresenter(
        Presenter.create(
            TargetsImpl.initialModel,
            TargetsImpl::modelToViewModel,
            TargetsImpl::actionReducer,
            TargetsImpl::productReducer,
            TargetsImpl::effectCreator,
            interactor,
            router
        )
    )
