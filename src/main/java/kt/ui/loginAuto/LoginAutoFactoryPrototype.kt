/*
 * Default wiring for the auto-login screen. The presenter gets an interactor built from the app
 * store and the prepared repository. Its router callback dispatches LoginAutoTellsDone to the app
 * router. The controller pairs that presenter with a view factory.
 */
package kt.ui.loginAuto

import io.reactivex.disposables.Disposable
import kt.app.AppStore
import kt.app.AppStoreFactory
import kt.app.router.AppRouter
import kt.app.router.AppRouterFactory
import kt.app.router.AppViewController
import kt.repo.RepoFactory
import kt.repo.RepoPrepare

interface LoginAutoFactoryPrototype : RepoFactory, LoginAutoFactory, AppStoreFactory, AppRouterFactory {

    override fun LoginAutoView.Companion.instance(): AppViewController {
        val presenter = LoginAutoPresenter.Companion.instance()
        // The view lambda takes a context, so each call builds a new LoginAutoView that shares the
        // same presenter.
        return AppViewController(
                view = { LoginAutoView(presenter, it) },
                presenter = presenter.value)
    }

    fun LoginAutoPresenter.Companion.instance() = create(
            interactor = provideInteractor(
                    store = AppStore.Companion.instance().value,
                    repo = RepoPrepare.Companion.instance()
            ),
            router = {
                AppRouter.Companion.instance().value.dispatch(AppRouter.Action.LoginAutoTellsDone)
            }
    )
}
