/*
 * Wires the More screen together. MorePresenter.instance builds an interactor over the repository
 * in use and a Router whose callbacks each dispatch the matching AppRouter action, then hands both
 * to create. MoreView.instance wraps that presenter in an AppViewController.
 */
package kt.ui.tabs.more.more

import kt.app.AppStoreFactory
import kt.app.router.AppRouter
import kt.app.router.AppRouterFactory
import kt.app.router.AppViewController
import kt.repo.RepoFactory
import kt.repo.RepoInUse

interface MoreFactoryPrototype : RepoFactory, MoreFactory, AppStoreFactory, AppRouterFactory {

    /**
     * The presenter is built once, and every view made by view shares that same presenter.
     */
    override fun MoreView.Companion.instance(): AppViewController {
        val presenter = MorePresenter.instance()
        return AppViewController(
            presenter = presenter.value,
            view = { context -> MoreView(presenter, context) }
        )
    }

    fun MorePresenter.Companion.instance(): MorePresenter {
        val interactor = provideInteractor(RepoInUse.instance())
        val appRouter = AppRouter.instance().value
        // Each Router callback forwards to exactly one AppRouter action, and tab navigation passes
        // the chosen tab through unchanged.
        val router = Router(
            watchers = { appRouter.dispatch(AppRouter.Action.Watchers) },
            about = { appRouter.dispatch(AppRouter.Action.About) },
            feedback = { appRouter.dispatch(AppRouter.Action.Feedback) },
            back = { appRouter.dispatch(AppRouter.Action.Back) },
            logout = { appRouter.dispatch(AppRouter.Action.Logout) },
            tabBarNavigate = { tab -> appRouter.dispatch(AppRouter.Action.TabAction(tab)) }
        )
        return create(interactor, router)
    }
}
