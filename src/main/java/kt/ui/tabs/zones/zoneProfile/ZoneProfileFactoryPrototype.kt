/*
 * Wires the zone profile screen together. The presenter is built from a repository-backed
 * interactor and router callbacks that dispatch app-router actions. It is then paired with a view
 * constructor inside an AppViewController. The presenter is created before the view lambda, so the
 * lambda and the controller share the same instance.
 */
package kt.ui.tabs.zones.zoneProfile

import android.content.Context
import android.view.View
import kt.api.model.Targets
import kt.api.model.Zone
import kt.app.AppStoreFactory
import kt.app.router.AppRouter
import kt.app.router.AppRouterFactory
import kt.app.router.AppViewController
import kt.repo.RepoFactory
import kt.repo.RepoInUse

interface ZoneProfileFactoryPrototype: RepoFactory, ZoneProfileFactory, AppStoreFactory, AppRouterFactory {

    override fun ZoneProfileView.Companion.instance(
        zone: Zone,
        targets: Targets
    ): AppViewController {

        // One presenter per controller: the view lambda captures it, so every view this controller
        // builds binds to the same presenter.
        val presenter = ZoneProfilePresenter.instance(zone, targets)
        val viewFactory: (Context) -> View = { context -> ZoneProfileView(presenter, context)}

        return AppViewController(
            presenter = presenter.value,
            view = viewFactory)
    }

    fun ZoneProfilePresenter.Companion.instance(zone: Zone, targets: Targets): ZoneProfilePresenter {
        // The interactor is bound to whatever repository RepoInUse.instance() returns at the
        // moment the presenter is built.
        val interactor = provideInteractor(RepoInUse.instance())
        // the app router is resolved once and shared by both navigation callbacks
        return with(AppRouter.instance().value) {
            create(
                interactor = interactor,
                router = Router(
                    back = { dispatch(AppRouter.Action.Back) },
                    edit = { zone, targets ->
                        dispatch(AppRouter.Action.EditZone(zone, targets))
                    }),
                zone = zone,
                targets = targets
            )
        }
    }
}
