/*
 * Wires the onboarding offer screen from app-wide dependencies: the controller wraps a presenter
 * built from an interactor over the shared store and repository, plus a router mapping both exits
 * to app router actions. The view is created later, once a context is supplied.
 */
package kt.ui.onboardingOffer

import kt.app.AppStore
import kt.app.AppStoreFactory
import kt.app.router.AppRouter
import kt.app.router.AppRouterFactory
import kt.app.router.AppViewController
import kt.repo.RepoFactory
import kt.repo.RepoPrepare

interface OnboardingOfferFactoryPrototype : OnboardingOfferFactory, AppStoreFactory, RepoFactory, AppRouterFactory {
    override fun OnboardingOfferView.Companion.instance(): AppViewController = OnboardingOfferPresenter.instance().let {
        // The same presenter backs both the view and the controller's presenter argument.
        AppViewController(presenter = it.value, view = { context -> OnboardingOfferView(it, context) })
    }

    /**
     * Router callbacks look up the app router only when invoked, not when the presenter is built.
     */
    fun OnboardingOfferPresenter.Companion.instance(): OnboardingOfferPresenter =
        OnboardingOfferPresenter.create(
            provideInteractor(store = AppStore.instance().value, repo = RepoPrepare.instance()),
            router = Router(
                changeMsisdn = { AppRouter.instance().value.dispatch(AppRouter.Action.OnboardingTellsChangeMsisdn) },
                doneSubscribed = { AppRouter.instance().value.dispatch(AppRouter.Action.OnboardingTellsDone) }
            )
        )

}
