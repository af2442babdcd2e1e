/*
 * Builds an AppRouter from an anonymous RouterPrototype. It starts with the default State, an
 * empty route and an empty action queue. View creation, reducing and rendering are handed to
 * AppRouterImpl, which uses the given view factory to create each screen's controller.
 */
@file:JvmName("AppRouterKt")

package kt.app.router

import kt.app.appActivity.AppActivityContainer
import kt.app.model.State
import kt.app.router.AppRouter.Action
import kt.app.router.AppRouter.Screen
import kt.app.router.AppRouter.Segue
import kt.lib.redux.RouterPrototype

fun AppRouter.Companion.create(viewFactory: AppRouterViewFactory) = AppRouter(object: RouterPrototype<Action, State, AppActivityContainer, Screen, Segue, AppViewController> {

    // lateinit: it must be assigned before anything reads it, or Kotlin throws.
    override lateinit var container: AppActivityContainer
    override var actionsQueue: MutableList<Action> = mutableListOf()
    override var state: State = State.defaultInstance
    override var route: List<Pair<Screen, AppViewController>> = emptyList()
    override fun createView(screen: Screen) = AppRouterImpl.createController(viewFactory, screen)
    // Each reduce call gets the action, the current state and the stack of screens on the route.
    override fun reduce(action: Action, state: State, stack: List<Screen>) = AppRouterImpl.reduce(action, state, stack)
    override fun render(container: AppActivityContainer, route: List<Pair<Screen, AppViewController>>, segue: Segue) = AppRouterImpl.render(container, route, segue)

})
