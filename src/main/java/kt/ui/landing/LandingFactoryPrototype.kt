/*
 * Default landing wiring builds a presenter whose done callback dispatches LandingTellsDone to the
 * app router. It then pairs that presenter's value with a view factory in an AppViewController.
 */
package kt.ui.landing

import android.content.Context
import android.view.View
import kt.app.AppStoreFactory
import kt.app.router.AppRouter
import kt.app.router.AppRouterFactory
import kt.app.router.AppViewController

interface LandingFactoryPrototype: LandingFactory, AppStoreFactory, AppRouterFactory {
    override fun LandingView.Companion.instance() : AppViewController {
        val presenter = LandingPresenter.instance()
        // The view is built later from a context, and each view gets the one presenter made above.
        return AppViewController(presenter.value, { context -> LandingView(presenter, context) })
    }

    fun LandingPresenter.Companion.instance() : LandingPresenter = LandingPresenter.create {
        AppRouter.instance().value.dispatch(AppRouter.Action.LandingTellsDone)
    }
}
