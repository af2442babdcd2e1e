/*
 * Wraps a Presenter taking Action and giving ViewModel; create builds it from TargetOnMapImpl's
 * reducers and effect creator with the interactor, router and target.
 */
package kt.ui.tabs.main.targetOnMap

import kt.api.model.PradTarget
import kt.lib.redux.Presenter
import kt.lib.redux.create

class TargetOnMapPresenter(val value: Presenter<Action, ViewModel>) {
    /**
     * Empty; it lets create be called on the class name.
     */
    companion object
}

/**
 * Starts from a Model holding just the given target.
 */
fun TargetOnMapPresenter.Companion.create(
    interactor: Interactor,
    router: Router,
    target: PradTarget
): TargetOnMapPresenter = TargetOnMapPresenter(
    Presenter.create(
        Model(target = target),
        TargetOnMapImpl::modelToViewModel,
        TargetOnMapImpl::actionReducer,
        TargetOnMapImpl::productReducer,
        TargetOnMapImpl::effectCreator,
        interactor,
        router
    )
)
