/*
 * Wires the welcome screen from the app-wide factories it extends. Each view controller gets one
 * new presenter. That presenter is built from an interactor over the app store and prepared
 * repository, plus a Router whose three callbacks dispatch matching AppRouter actions.
 */
package kt.ui.welcome

import kt.app.AppStore
import kt.app.AppStoreFactory
import kt.app.router.AppRouter
import kt.app.router.AppRouterFactory
import kt.app.router.AppViewController
import kt.repo.RepoFactory
import kt.repo.RepoPrepare

interface WelcomeFactoryPrototype :
        RepoFactory,
        WelcomeFactory,
        AppStoreFactory,
        AppRouterFactory
{
    override fun WelcomeView.Companion.instance(): AppViewController {
        // One presenter per controller, so separate instance() calls do not share presenter state.
        val presenter = WelcomePresenter.instance()
        // The view lambda may run more than once, but every view shares this presenter.
        return AppViewController(presenter.value, { WelcomeView(presenter, it) } )
    }

    // Store and repo are fetched once here, while each router callback looks up
    // AppRouter.instance() only when it runs.
    fun WelcomePresenter.Companion.instance(): WelcomePresenter {
        return WelcomePresenter.create(
                provideInteractor(
                        store = AppStore.instance().value,
                        repo = RepoPrepare.instance()
                ),
                Router(
                        changeMsisdn = {
                            AppRouter.instance().value.dispatch(AppRouter.Action.WelcomeTellsChangeMsisdn)
                        },
                        doneSubscribed = {
                            AppRouter.instance().value.dispatch(AppRouter.Action.WelcomeTellsSubscribed)
                        },
                        doneNotSubscribed = {
                            AppRouter.instance().value.dispatch(AppRouter.Action.WelcomeTellsNotSubscribed)
                        }
                )
        )
    }
}
