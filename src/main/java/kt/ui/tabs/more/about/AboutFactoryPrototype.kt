/*
 * Builds the about screen: a presenter whose Router lambdas dispatch Back, Onboarding and
 * TabAction to the app router, wrapped in an AppViewController whose lambda creates an AboutView
 * from that presenter.
 */
package kt.ui.tabs.more.about

import kt.app.AppStoreFactory
import kt.app.router.AppRouter
import kt.app.router.AppRouterFactory
import kt.app.router.AppViewController
import kt.repo.RepoFactory

interface AboutFactoryPrototype :
		RepoFactory,
		AboutFactory,
		AppStoreFactory,
		AppRouterFactory {

	override fun AboutView.Companion.instance(): AppViewController {
		val presenter = AboutPresenter.instance()

		return AppViewController(presenter.value) {
			AboutView(presenter, it)
		}
	}

	fun AboutPresenter.Companion.instance(): AboutPresenter {
		// effectCreator ignores its interactor, so Unit fills that slot.
		val interactor = Unit

		val userRouter = AppRouter.instance().value

		val router = Router(
				back = {
					userRouter.dispatch(AppRouter.Action.Back)
				},
				onboarding = {
					userRouter.dispatch(AppRouter.Action.Onboarding)
				},
				tabBarNavigate = { tab ->
					userRouter.dispatch(AppRouter.Action.TabAction(tab))
				}
		)

		return AboutPresenter.create(
				interactor, router
		)
	}
}
