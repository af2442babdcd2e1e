/*
 * Wires up the target-edit screen. It builds a presenter from a repository-backed interactor and a
 * Router adapter over the app router. It then pairs that presenter with a view factory inside an
 * AppViewController. The Router callbacks turn each screen outcome into an AppRouter action.
 */
package kt.ui.tabs.main.targetEdit

import kt.api.model.PradTarget
import kt.app.AppStoreFactory
import kt.app.router.AppRouter
import kt.app.router.AppRouterFactory
import kt.app.router.AppViewController
import kt.repo.RepoFactory
import kt.repo.RepoInUse

interface TargetEditFactoryPrototype :
    RepoFactory,
    TargetEditFactory,
    AppStoreFactory,
    AppRouterFactory {
    /**
     * The controller gets the presenter's value, while the view lambda gets the presenter object
     * itself, so every view it creates for a context binds to this same presenter.
     */
    override fun TargetEditView.Companion.instance(target: PradTarget) =
        TargetEditPresenter.instance(target).let { presenter ->
            AppViewController(
                presenter = presenter.value,
                view = { context -> TargetEditView(presenter, context) }
            )
        }

    /**
     * All Router callbacks dispatch on the router value read once here, when the presenter is
     * created; targetEdited passes the updated target on inside TargetEditTellsDone.
     */
    fun TargetEditPresenter.Companion.instance(target: PradTarget) =
        TargetEditPresenter.create(
            interactor = provideInteractor(RepoInUse.instance()),
            router = AppRouter.instance().value.let { router ->
                Router(
                    back = { router.dispatch(AppRouter.Action.Back) },
                    // A deleted target sends the user back to the main tab
                    targetDeleted = { router.dispatch(AppRouter.Action.TabAction(AppRouter.Tab.Main)) },
                    targetEdited = { updatedTarget ->
                        router.dispatch(
                            AppRouter.Action.TargetEditTellsDone(updatedTarget)
                        )
                    },
                    tabBarNavigate = { tab -> router.dispatch(AppRouter.Action.TabAction(tab)) }
                )
            },
            target = target
        )
}
