/*
 * Wires the setup screen by default: the presenter gets an interactor built from the app store and
 * repository plus a callback sending Back to the app router, and the view controller wraps that
 * presenter.
 */
package kt.ui.pinCode.setup

import kt.app.AppStore
import kt.app.AppStoreFactory
import kt.app.router.AppRouter
import kt.app.router.AppRouterFactory
import kt.app.router.AppViewController
import kt.repo.RepoFactory
import kt.repo.RepoPrepare

interface PinCodeSetupFactoryPrototype : PinCodeSetupFactory, RepoFactory,
                                         AppStoreFactory,
                                         AppRouterFactory {

  override fun PinCodeSetupView.Companion.instance() =
    PinCodeSetupPresenter.instance().let {
      AppViewController(it.value) { context -> PinCodeSetupView(it, context) }
    }

  /**
   * effectCreator calls this route after Back and after WritePinCode, so both leave the screen
   * through the router.
   */
  fun PinCodeSetupPresenter.Companion.instance() =
    create(
      provideInteractor(
        AppStore.instance().value,
        RepoPrepare.instance()
      ),
      { AppRouter.instance().value.dispatch(AppRouter.Action.Back) }
    )
}
