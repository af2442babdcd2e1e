/*
 * Builds the pin-code login screen from shared singletons. The presenter gets an interactor made
 * from the app store and the repository, plus a router whose three callbacks dispatch back, done
 * and logout actions to the app router. The view controller then shares that one presenter with
 * each view it creates.
 */
package kt.ui.pinCode.login

import kt.app.AppStore
import kt.app.AppStoreFactory
import kt.app.router.AppRouter
import kt.app.router.AppRouterFactory
import kt.app.router.AppViewController
import kt.repo.RepoFactory
import kt.repo.RepoPrepare

interface PinCodeLoginFactoryPrototype : RepoFactory, PinCodeLoginFactory, AppStoreFactory, AppRouterFactory {
    override fun PinCodeLoginView.Companion.instance(isDisabling: Boolean): AppViewController {
        // The presenter is built once here, so every view that the lambda below creates binds to
        // the same instance.
        val presenter = PinCodeLoginPresenter.Companion.instance(isDisabling)
        return AppViewController(
                presenter.value,
                { context -> PinCodeLoginView(presenter, context) }
        )
    }

    /**
     * isDisabling passes through unchanged and later decides whether a correct code logs in or
     * disables the pin code.
     */
    fun PinCodeLoginPresenter.Companion.instance(isDisabling: Boolean): PinCodeLoginPresenter {
        return create(
                provideInteractor(AppStore.instance().value, RepoPrepare.instance()),
                Router(
                        back = {
                            AppRouter.instance().value.dispatch(AppRouter.Action.PinCodeLoginTellsBack)
                        },
                        done = {
                            AppRouter.instance().value.dispatch(AppRouter.Action.PinCodeLoginTellsDone)
                        },
                        logout = {
                            AppRouter.instance().value.dispatch(AppRouter.Action.Logout)
                        }
                ),
                isDisabling
        )
    }
}
