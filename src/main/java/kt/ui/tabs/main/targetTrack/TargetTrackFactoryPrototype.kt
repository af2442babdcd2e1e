/*
 * Builds the target-track screen by wiring a presenter to a repository-backed interactor and to
 * app routing, then wrapping it in a view controller. The presenter is created first and shared by
 * the controller and the view lambda. Its router turns back, edit and show-on-map requests into
 * dispatches on the app router.
 */
package kt.ui.tabs.main.targetTrack

import kt.api.model.PradTarget
import kt.app.AppStoreFactory
import kt.app.router.AppRouter
import kt.app.router.AppRouterFactory
import kt.app.router.AppViewController
import kt.repo.RepoFactory
import kt.repo.RepoInUse

interface TargetTrackFactoryPrototype :
    RepoFactory,
    TargetTrackFactory,
    AppStoreFactory,
    AppRouterFactory
{

    override fun TargetTrackView.Companion.instance(target: PradTarget): AppViewController {
        val presenter = TargetTrackPresenter.instance(target)
        // The presenter is built once, outside the view lambda.
        return AppViewController(presenter.value) {
            TargetTrackView(presenter = presenter, context = it)
        }
    }

    fun TargetTrackPresenter.Companion.instance(target: PradTarget): TargetTrackPresenter {
        val interactor = provideInteractor(repository = RepoInUse.instance())
        val appRouter = AppRouter.instance().value
        // onBack dispatches a switch to the main tab, while onEdit and onShowOnMap forward the
        // target they receive rather than the one captured here.
        return TargetTrackPresenter.create(
            interactor = interactor,
            router = Router(
                onBack = { appRouter.dispatch(AppRouter.Action.TabAction(AppRouter.Tab.Main)) },
                onEdit = { t -> appRouter.dispatch(AppRouter.Action.TargetEdit(target = t)) },
                onShowOnMap = { t -> appRouter.dispatch(AppRouter.Action.TargetOnMap(target = t)) }
            ),
            target = target
        )
    }
}
