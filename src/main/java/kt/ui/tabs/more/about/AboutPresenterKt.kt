/*
 * Assembles the about presenter from the AboutImpl functions, starting from the Model object and
 * passing the given Unit interactor and Router through to Presenter.create.
 */
@file:JvmName("AboutPresenterKt")

package kt.ui.tabs.more.about

import kt.lib.redux.Presenter
import kt.lib.redux.create

fun AboutPresenter.Companion.create(
		interactor: Unit,
		router: Router
): AboutPresenter {
	return AboutPresenter(
			Presenter.create(
					initialModel = Model,
					modelToViewModel = AboutImpl::modelToViewModel,
					actionReducer = AboutImpl::actionReducer,
					productReducer = AboutImpl::productReducer,
					effectCreator = AboutImpl::effectCreator,
					interactor = interactor,
					router = router
			)
	)
}
