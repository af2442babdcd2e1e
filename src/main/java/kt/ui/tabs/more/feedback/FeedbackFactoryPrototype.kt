/*
 * Default wiring for the feedback screen. It builds a presenter from the repository-backed
 * interactor and a Router that forwards back and tab requests to the app router. It then wraps the
 * presenter's value and a FeedbackView in an AppViewController.
 */
package kt.ui.tabs.more.feedback

import kt.app.router.AppRouter
import kt.app.router.AppRouterFactory
import kt.app.router.AppViewController
import kt.repo.RepoFactory
import kt.repo.RepoInUse

interface FeedbackFactoryPrototype : FeedbackFactory, RepoFactory, AppRouterFactory {
    override fun FeedbackView.Companion.instance(): AppViewController {
        val presenter = FeedbackPresenter.instance()
        return AppViewController(presenter.value) { FeedbackView(presenter, it) }
    }

    fun FeedbackPresenter.Companion.instance(): FeedbackPresenter =
        FeedbackPresenter.create(
            provideInteractor(RepoInUse.instance()),
            with(AppRouter.instance().value) {
                // The first lambda handles back and the trailing one handles tab navigation; both
                // dispatch to the router from AppRouter.instance().
                Router(
                    { dispatch(AppRouter.Action.Back) }
                ) { tab ->
                    dispatch(AppRouter.Action.TabAction(tab))
                }
            }
        )
}
