package kt.ui.tabs.settings.subscription

import io.reactivex.disposables.Disposable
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

        // The presenter's value must be a Disposable, or the cast throws; each view is built
        // later, per context, around this same presenter.
        return AppViewController(
            presenter.value as Disposable,
            { context -> SubscriptionView(presenter, context) }
        )
    }

    fun SubscriptionPresenter.Companion.instance(): SubscriptionPresenter {
        val interactor =
            provideInteractor(RepoInUse.instance())
        // Read once, so all three router callbacks dispatch to one value.
        val value = AppRouter.instance().value
        return SubscriptionPresenter.create(
            interactor,
            Router(
                { value.dispatch(AppRouter.Action.Back) },
                { value.dispatch(AppRouter.Action.Unsubscribed) },
                { tab -> value.dispatch(AppRouter.Action.TabAction(tab)) }
            )
        )
    }
}
