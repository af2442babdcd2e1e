/*
 * Builds the login-code screen: a presenter made from an interactor and a router, wrapped in an
 * AppViewController.
 */
package kt.ui.loginCode

import kt.app.AppStore
import kt.app.AppStoreFactory
import kt.app.router.AppRouter
import kt.app.router.AppRouterFactory
import kt.app.router.AppViewController
import kt.repo.RepoFactory
import kt.repo.RepoPrepare

interface LoginCodeFactoryPrototype :
    RepoFactory,
    LoginCodeFactory,
    AppStoreFactory,
    AppRouterFactory
{
  // The view lambda captures this one presenter, so every view it builds uses the same instance.
  override fun LoginCodeView.Companion.instance(): AppViewController =
        LoginCodePresenter.instance().let{ presenter ->
          AppViewController(
              presenter.value,
              { LoginCodeView(presenter, it) }
          )
        }

  // Router callbacks resolve AppRouter only when invoked, then dispatch the done or change-msisdn
  // action.
  fun LoginCodePresenter.Companion.instance(): LoginCodePresenter =
      create(
          provideInteractor(
              AppStore.instance().value,
              RepoPrepare.instance()),
          Router(
              { AppRouter.instance().value.dispatch(AppRouter.Action.LoginCodeTellsDone) },
              { AppRouter.instance().value.dispatch(AppRouter.Action.LoginCodeTellsChangeMsisdn) }
          ))
}
