/*
 * Assembles the screen's presenter by passing UpdateRequiredImpl's initial model, view-model
 * mapper, both reducers and effect creator, along with the given interactor and router, to the
 * generic Presenter.create.
 */
@file:JvmName("UpdateRequiredPresenterKt")

package kt.ui.updateRequired

import kt.lib.redux.Presenter
import kt.lib.redux.create

fun UpdateRequiredPresenter.Companion.create(interactor: Interactor, router: Router) =
	UpdateRequiredPresenter(
		value = Presenter.create<Action, Model, ViewModel, Effect, Product, Interactor, Router>(
			initialModel = UpdateRequiredImpl.initialModel,
			modelToViewModel = UpdateRequiredImpl::modelToViewModel,
			actionReducer = UpdateRequiredImpl::actionReducer,
			productReducer = UpdateRequiredImpl::productReducer,
			effectCreator = UpdateRequiredImpl::effectCreator,
			interactor = interactor,
			router = router
		)
	)
