/*
 * Default wiring for the watchers screen. The presenter gets an interactor over the repository in
 * use, plus a Router whose callbacks dispatch actions to the app router. The view factory wraps
 * the presenter's value in an AppViewController and builds WatchersView from that same presenter.
 */
package kt.ui.tabs.more.watchers

import kt.app.AppStoreFactory
import kt.app.router.AppRouter
import kt.app.router.AppRouterFactory
import kt.app.router.AppViewController
import kt.repo.RepoFactory
import kt.repo.RepoInUse

interface WatchersFactoryPrototype : RepoFactory, WatchersFactory, AppStoreFactory, AppRouterFactory {
    override fun WatchersView.Companion.instance(): AppViewController {
        val presenter = WatchersPresenter.instance()

        // The view and the controller share one presenter instance.
        return AppViewController(presenter.value) { WatchersView(presenter, it) }
    }

    fun WatchersPresenter.Companion.instance(): WatchersPresenter =
        WatchersPresenter.create(
            provideInteractor(RepoInUse.instance()),
            // Navigation callbacks dispatch actions to the app router
            with(AppRouter.instance().value) {
                // Inside with, dispatch resolves against the router's value, so every callback
                // sends its action to that same instance.
                Router(
                    editWatcher = { watcher ->
                        dispatch(AppRouter.Action.WatcherEdit(watcher))
                    },
                    back = {
                        dispatch(AppRouter.Action.Back)
                    },
                    tabBarNavigate = { tab ->
                        dispatch(AppRouter.Action.TabAction(tab))
                    }
                )
            }
        )
}
