/*
 * Wires the number-entry screen by combining the repo, store and router factories with
 * LoginMsisdnFactory. The presenter is built from the app store and the repository, and then
 * wrapped in an AppViewController.
 */
package kt.ui.loginMsisdn

import kt.app.AppStore
import kt.app.AppStoreFactory
import kt.app.router.AppRouter
import kt.app.router.AppRouterFactory
import kt.app.router.AppViewController
import kt.repo.RepoFactory
import kt.repo.RepoPrepare

interface LoginMsisdnFactoryPrototype : RepoFactory, LoginMsisdnFactory, AppStoreFactory,
    AppRouterFactory {
    override fun LoginMsisdnView.Companion.instance(): AppViewController {
        // One presenter is made for each instance() call and shared by every view the controller
        // creates.
        val presenter = LoginMsisdnPresenter.instance()

        // The lambda builds a new LoginMsisdnView for each context it is given.
        return AppViewController(presenter.value) { context ->
            LoginMsisdnView(presenter, context)
        }
    }

    fun LoginMsisdnPresenter.Companion.instance(): LoginMsisdnPresenter =
        create(
            interactor = provideInteractor(AppStore.instance().value, RepoPrepare.instance()),
            router = {
                AppRouter.instance().value.dispatch(AppRouter.Action.LoginMsisdnTellsDone)
            }
        )

}
