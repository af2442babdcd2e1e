/*
 * Assembles the target-on-map screen from app-wide instances: the view controller is built around
 * one presenter, and that presenter gets an interactor from provideInteractor plus a Router whose
 * callbacks dispatch AppRouter actions.
 */
package kt.ui.tabs.main.targetOnMap

import kt.api.model.PradTarget
import kt.app.AppStore
import kt.app.AppStoreFactory
import kt.app.appActivity.AppActivityContainer
import kt.app.appActivity.AppActivityContainerFactory
import kt.app.router.AppRouter
import kt.app.router.AppRouterFactory
import kt.app.router.AppViewController
import kt.repo.RepoFactory
import kt.repo.RepoInUse

/**
 * Combining these factories gives the extensions below the inherited provideInteractor and
 * instance() lookups they call.
 */
interface TargetOnMapFactoryPrototype : RepoFactory, TargetOnMapFactory, AppStoreFactory,
  AppRouterFactory,
  AppActivityContainerFactory {

  /**
   * AppViewController receives the presenter's inner value, while the view is built from the
   * wrapper itself.
   */
  override fun TargetOnMapView.Companion.instance(target: PradTarget): AppViewController {
    val presenter = TargetOnMapPresenter.instance(target)
    // The view lambda reuses this same presenter.
    return AppViewController(presenter.value) { TargetOnMapView(presenter, it) }
  }

  /**
   * The store, repository and activity container are looked up on each call, and each Router
   * callback forwards its target to the matching AppRouter action: Back, TargetEdit or
   * TargetTrack.
   */
  fun TargetOnMapPresenter.Companion.instance(target: PradTarget): TargetOnMapPresenter =
    AppStore.instance().let { store ->
      TargetOnMapPresenter.create(
        interactor = provideInteractor(
          store.value,
          RepoInUse.instance(),
          AppActivityContainer.instance()
        ),
        router = AppRouter.instance().value.let { router ->
          Router(
            back = { router.dispatch(AppRouter.Action.Back) },
            editTarget = { router.dispatch(AppRouter.Action.TargetEdit(it)) },
            targetTrack = { router.dispatch(AppRouter.Action.TargetTrack(it)) }
          )
        },
        target = target
      )
    }
}
