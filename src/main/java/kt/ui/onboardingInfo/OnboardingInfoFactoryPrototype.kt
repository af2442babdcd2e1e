/*
 * Default wiring for the onboarding screen: builds a presenter from the app store and router, then
 * pairs it with a view factory in an AppViewController.
 */
package kt.ui.onboardingInfo

import kt.app.AppStore
import kt.app.AppStoreFactory
import kt.app.router.AppRouter
import kt.app.router.AppRouterFactory
import kt.app.router.AppViewController

interface OnboardingInfoFactoryPrototype : OnboardingInfoFactory, AppStoreFactory, AppRouterFactory {
    override fun OnboardingInfoView.Companion.instance(): AppViewController {
        // The view lambda captures this one presenter, so the controller and every view it builds
        // share it.
        val presenter = OnboardingInfoPresenter.instance()

        return AppViewController(
            presenter = presenter.value,
            view = { context -> OnboardingInfoView(presenter, context) }
        )
    }

    /**
     * On exit the router dispatches OnboardingTellsDone to the app router.
     */
    fun OnboardingInfoPresenter.Companion.instance() = create(
        interactor = provideInteractor(AppStore.instance().value),
        router = { AppRouter.instance().value.dispatch(AppRouter.Action.OnboardingTellsDone) }
    )
}
