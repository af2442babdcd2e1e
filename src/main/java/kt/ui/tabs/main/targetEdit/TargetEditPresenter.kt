/*
 * Wraps a redux-style Presenter for editing a PradTarget; create seeds its Model with the target
 * and wires in the TargetEditImpl reducers, effect creator, interactor and router.
 */
package kt.ui.tabs.main.targetEdit

import kt.api.model.PradTarget
import kt.lib.redux.Presenter
import kt.lib.redux.create

class TargetEditPresenter(val value: Presenter<Action, ViewModel>) {
  /**
   * The empty companion lets create be declared as an extension on TargetEditPresenter.Companion.
   */
  companion object
}

//region presenter

fun TargetEditPresenter.Companion.create(
  interactor: Interactor,
  router: Router,
  target: PradTarget
): TargetEditPresenter = TargetEditPresenter(
  Presenter.create(
    Model(target = target),
    TargetEditImpl::modelToViewModel,
    TargetEditImpl::actionReducer,
    TargetEditImpl::productReducer,
    TargetEditImpl::effectCreator,
    interactor,
    router
  )
)

//endregion
