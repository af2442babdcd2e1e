package kt.ui.tabs.main.targetEdit

import kt.api.model.PradTarget
import kt.lib.redux.Presenter
import kt.lib.redux.create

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
