/*
 * Builds the watcher edit screen by combining repository, store and router factories in one
 * interface. The screen gets a single presenter, fed with an interactor over the repository in use
 * and a Router whose callbacks dispatch back and tab actions to the app router, and wraps it in a
 * controller.
 */
package kt.ui.tabs.more.watcherEdit

import kt.api.model.Watcher
import kt.app.AppStoreFactory
import kt.app.router.AppRouter
import kt.app.router.AppRouterFactory
import kt.app.router.AppViewController
import kt.repo.RepoFactory
import kt.repo.RepoInUse

interface WatcherEditFactoryPrototype :
    RepoFactory,
    WatcherEditFactory,
    AppStoreFactory,
    AppRouterFactory {

    override fun WatcherEditView.Companion.instance(watcher: Watcher): AppViewController {
        // One presenter is shared by the controller and every view the view lambda builds.
        val presenter = WatcherEditPresenter.instance(watcher)

        return AppViewController(
            presenter = presenter.value,
            view = { context -> WatcherEditView(presenter, context) }
        )
    }

    fun WatcherEditPresenter.Companion.instance(watcher: Watcher): WatcherEditPresenter {
        // The app router is resolved once, when the presenter is created, and both Router
        // callbacks capture it.
        val router = AppRouter.instance().value

        return WatcherEditPresenter.create(
            provideInteractor(RepoInUse.instance()),
            Router(
                back = { router.dispatch(AppRouter.Action.Back) },
                tabBarNavigate = { tab -> router.dispatch(AppRouter.Action.TabAction(tab)) }
            ),
            watcher
        )
    }
}
