/*
 * Wires the subscription screen together. The view builder creates a presenter and wraps it in an
 * AppViewController that builds views on demand. The presenter builder takes an interactor from
 * provideInteractor over RepoInUse, plus a Router whose callbacks forward to AppRouter.
 */
package kt.ui.tabs.settings.subscription

import kt.app.AppStoreFactory
import kt.app.router.AppRouter
import kt.app.router.AppRouterFactory
import kt.app.router.AppViewController
import kt.repo.RepoFactory
import kt.repo.RepoInUse

interface SubscriptionFactoryPrototype: RepoFactory, SubscriptionFactory, AppStoreFactory, AppRouterFactory {

    override fun SubscriptionView.Companion.instance(): AppViewController
    {
        val presenter = SubscriptionPresenter.instance()

        // Each view is built later, per context, around this same presenter.
        return AppViewController(
            presenter.value,
            { context -> SubscriptionView(presenter, context) }
        )
    }

    fun SubscriptionPresenter.Companion.instance(): SubscriptionPresenter {
        val interactor =
            provideInteractor(RepoInUse.instance())
        // Read once, so all three router callbacks dispatch to one router.
        val appRouter = AppRouter.instance().value
        // Each Router callback maps to one AppRouter action: Back, Unsubscribed, or TabAction with
        // the chosen tab.
        return SubscriptionPresenter.create(
            interactor,
            Router(
                { appRouter.dispatch(AppRouter.Action.Back) },
                { appRouter.dispatch(AppRouter.Action.Unsubscribed) },
                { tab -> appRouter.dispatch(AppRouter.Action.TabAction(tab)) }
            )
        )
    }
}
