package kt.ui.tabs.main.targetAdd

import kt.app.AppStoreFactory
import kt.app.router.AppRouter
import kt.app.router.AppRouterFactory
import kt.app.router.AppViewController
import kt.repo.RepoFactory
import kt.repo.RepoInUse

interface TargetAddFactoryPrototype :
    RepoFactory,
    TargetAddFactory,
    AppStoreFactory,
    AppRouterFactory {

    /**
     * The controller disposes presenter.value, and every view it builds shares that presenter.
     */
    override fun TargetAddView.Companion.instance(): AppViewController =
        TargetAddPresenter.instance().let { presenter ->
            AppViewController(presenter.value) { context -> TargetAddView(presenter, context) }
        }

    /**
     * The added target goes back through TargetAddTellsDone, which pops this screen and hands the
     * target to the one below as TargetAddResult.
     */
    fun TargetAddPresenter.Companion.instance(): TargetAddPresenter =
        TargetAddPresenter.create(
            interactor = provideInteractor(RepoInUse.instance()),
            router = AppRouter.instance().value.let { router ->
                Router(
                    back = { router.dispatch(AppRouter.Action.Back) },
                    targetAdded = { target -> router.dispatch(AppRouter.Action.TargetAddTellsDone(target)) },
                    tabBarNavigate = { tab -> router.dispatch(AppRouter.Action.TabAction(tab)) }
                )
            }
        )
}
