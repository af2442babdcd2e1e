/*
 * Builds the events screen. It creates a presenter, passes its value to AppViewController, and
 * leaves EventsView creation to a lambda. The presenter gets an interactor over the current
 * repository and a router that forwards back and tab actions to the app router.
 */
package kt.ui.tabs.main.events

import kt.app.AppStoreFactory
import kt.app.router.AppRouter
import kt.app.router.AppRouterFactory
import kt.app.router.AppViewController
import kt.repo.RepoFactory
import kt.repo.RepoInUse

interface EventsFactoryPrototype: RepoFactory, EventsFactory, AppStoreFactory, AppRouterFactory {

  override fun EventsView.Companion.instance(): AppViewController {
    // The controller's value and every view the lambda builds share this one presenter.
    val presenter = EventsPresenter.instance()
    return AppViewController(
      presenter.value,
      { EventsView(presenter, it) }
    )
  }

  fun EventsPresenter.Companion.instance(): EventsPresenter {
    return EventsPresenter.create(
      interactor = provideInteractor(RepoInUse.instance()),
      router = Router(
        back = {
          AppRouter.instance().value.dispatch(AppRouter.Action.Back)
        }, tabBarNavigate = { tab ->
          AppRouter.instance().value.dispatch(AppRouter.Action.TabAction(tab))
        })
    )
  }
}
