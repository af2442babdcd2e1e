/*
 * Default wiring for the update-required screen: each controller gets one new presenter, shared by
 * the controller and by every view its view lambda builds. The presenter's interactor comes from
 * the activity currently held by the container.
 */
package kt.ui.updateRequired

import kt.app.AppStoreFactory
import kt.app.appActivity.AppActivity
import kt.app.appActivity.AppActivityContainer
import kt.app.appActivity.AppActivityContainerFactory
import kt.app.router.AppRouterFactory
import kt.app.router.AppViewController
import kt.repo.RepoFactory

interface UpdateRequiredFactoryPrototype:
	RepoFactory,
	UpdateRequiredFactory,
	AppStoreFactory,
	AppActivityContainerFactory,
	AppRouterFactory
{
	override
	fun UpdateRequiredView.Companion.instance(): AppViewController {
		val presenter = UpdateRequiredPresenter.instance()

		return AppViewController(
			presenter = presenter.value,
			view = { UpdateRequiredView(presenter, it) }
		)
	}

	fun UpdateRequiredPresenter.Companion.instance(): UpdateRequiredPresenter {
		// The held activity reference may be null, and provideInteractor receives it as it is.
		val activity: AppActivity? = AppActivityContainer.instance().value.ref
		return UpdateRequiredPresenter.create(provideInteractor(activity), Router)
	}
}
