/*
 * Builds the add-target presenter from a default Model, with TargetAddImpl's functions and the
 * given interactor and router.
 */
package kt.ui.tabs.main.targetAdd

import kt.lib.redux.Presenter
import kt.lib.redux.create

/**
 * Wraps the generic presenter so this screen has its own type.
 */
class TargetAddPresenter(val value: Presenter<Action, ViewModel>) {
    /**
     * An empty companion that serves as the receiver for the create and instance extensions.
     */
    companion object
}

fun TargetAddPresenter.Companion.create(interactor: Interactor, router: Router): TargetAddPresenter =
    TargetAddPresenter(
        Presenter.create(
            Model(),
            TargetAddImpl::modelToViewModel,
            TargetAddImpl::actionReducer,
            TargetAddImpl::productReducer,
            TargetAddImpl::effectCreator,
            interactor,
            router
        )
    )
