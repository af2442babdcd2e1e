/*
 * Wires the entrance screen by building a presenter bound to the app store and router, then
 * pairing it with a view builder in an AppViewController.
 */
package kt.ui.entrance

import kt.app.AppStore
import kt.app.AppStoreFactory
import kt.app.router.AppRouter
import kt.app.router.AppRouterFactory
import kt.app.router.AppViewController
import kt.repo.RepoFactory

interface EntranceFactoryPrototype : RepoFactory, EntranceFactory, AppStoreFactory, AppRouterFactory {
    override fun EntranceView.Companion.instance(): AppViewController {
        // The same presenter instance goes to the controller and to each view the lambda builds.
        val presenter = EntrancePresenter.instance()
        return AppViewController(
            presenter = presenter.value,
            view = { ctx -> EntranceView(presenter, ctx) }
        )
    }

    /**
     * The router callback tells the app router that the entrance step is done, while the
     * interactor writes to the app store.
     */
    fun EntrancePresenter.Companion.instance(): EntrancePresenter = create(
        interactor = provideInteractor(AppStore.instance().value),
        router = {
            AppRouter.instance().value.dispatch(AppRouter.Action.EntranceTellsDone)
        }
    )
}
