/*
 * Builds the targets screen through extension methods that a factory interface supplies as
 * defaults. The view-controller builder creates a presenter first, then pairs that presenter's
 * value with a lambda that builds the view from the presenter and a context. The presenter builder
 * gets an interactor from the app store and the repository in use, then gets a Router for
 * navigation.
 */
package kt.ui.tabs.main.targets

import kt.app.AppStore
import kt.app.AppStoreFactory
import kt.app.router.AppRouter
import kt.app.router.AppRouterFactory
import kt.app.router.AppViewController
import kt.repo.RepoFactory
import kt.repo.RepoInUse

interface TargetsFactoryPrototype: RepoFactory, TargetsFactory, AppStoreFactory, AppRouterFactory {

    override fun TargetsView.Companion.instance(): AppViewController {

        val presenter = TargetsPresenter.instance()
        // Every TargetsView this lambda builds shares the single presenter created above.
        return AppViewController(presenter.value, { context -> TargetsView(presenter, context) })
    }

    fun TargetsPresenter.Companion.instance(): TargetsPresenter {

        val interactor = provideInteractor(AppStore.instance().value, RepoInUse.instance())

        val router = AppRouter.instance().value

        // Each Router callback only dispatches the matching AppRouter action to the router fetched
        // above.
        return TargetsPresenter.create(
            interactor,
            Router(
                events = {
                    router.dispatch(
                        AppRouter.Action.Events
                    )
                },
                targetOnMap = { target -> router.dispatch(
                    AppRouter.Action.TargetOnMap(
                        target
                    )
                ) },
                targetAdd = { router.dispatch(
                    AppRouter.Action.TargetAdd
                )},
                tabBarNavigate = { tab ->
                    router.dispatch(AppRouter.Action.TabAction(tab))
                }))
    }

}
