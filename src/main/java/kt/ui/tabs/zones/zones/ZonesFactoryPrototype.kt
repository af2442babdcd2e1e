/*
 * Builds the zones screen by making its presenter first and then wrapping it in an
 * AppViewController, which gets the inner redux presenter plus a lambda that builds a ZonesView
 * for a given context.
 */
package kt.ui.tabs.zones.zones

import kt.app.AppStoreFactory
import kt.app.router.AppRouter
import kt.app.router.AppRouterFactory
import kt.app.router.AppViewController
import kt.repo.RepoFactory
import kt.repo.RepoInUse

/**
 * Builds the zones screen: its presenter, wired to the app router, and the view controller that hosts it.
 */
interface ZonesFactoryPrototype : RepoFactory, ZonesFactory, AppStoreFactory, AppRouterFactory {
    override fun ZonesView.Companion.instance(): AppViewController {
        // The same presenter instance backs the controller and every view the lambda creates.
        val presenter = ZonesPresenter.instance()
        return AppViewController(
            presenter.value,
            { context -> ZonesView(presenter, context) }
        )
    }

    fun ZonesPresenter.Companion.instance(): ZonesPresenter {
        return ZonesPresenter.create(
            interactor = provideInteractor(RepoInUse.instance()),
            router     = AppRouter.instance().value.run {
                // The lambdas are passed by position in this order: back, add zone with targets,
                // zone profile, tab switch; each dispatches the matching AppRouter action.
                Router(
                    { dispatch(AppRouter.Action.Back) },
                    { targets -> dispatch(AppRouter.Action.AddZone(targets)) },
                    { zone, targets -> dispatch(AppRouter.Action.ZoneProfile(zone, targets)) },
                    { tab -> dispatch(AppRouter.Action.TabAction(tab)) }
                )
            }
        )
    }
}
