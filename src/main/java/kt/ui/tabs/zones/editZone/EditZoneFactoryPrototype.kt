/*
 * Default wiring for the edit-zone screen. It mixes in the repository, store, router and
 * activity-container factories, builds a presenter from them, and pairs that presenter with a view
 * builder in an AppViewController.
 */
package kt.ui.tabs.zones.editZone

import kt.api.model.Targets
import kt.api.model.Zone
import kt.app.AppStoreFactory
import kt.app.appActivity.AppActivityContainer
import kt.app.appActivity.AppActivityContainerFactory
import kt.app.router.AppRouter
import kt.app.router.AppRouterFactory
import kt.app.router.AppViewController
import kt.repo.RepoFactory
import kt.repo.RepoInUse

interface EditZoneFactoryPrototype
    : RepoFactory,
    EditZoneFactory,
    AppStoreFactory,
    AppRouterFactory,
    AppActivityContainerFactory {

    override fun EditZoneView.Companion.instance(zone: Zone?, targets: Targets): AppViewController =
        EditZonePresenter.instance(zone, targets).let {
            // The controller's presenter is `it.value`. The view lambda captures `it` itself and
            // builds EditZoneView only when a context is supplied.
            AppViewController(
                presenter = it.value,
                view = { context -> EditZoneView(it, context) }
            )
        }

    fun EditZonePresenter.Companion.instance(zone: Zone?, targets: Targets): EditZonePresenter =
        EditZonePresenter.create(
            interactor = provideInteractor(
                repo = RepoInUse.instance(),
                appActivityContainer = AppActivityContainer.instance()
            ),
            router = AppRouter.instance().value.let { r ->
                Router { r.dispatch(action = AppRouter.Action.Back) }
            },
            zone = zone,
            targets = targets
        )
}
