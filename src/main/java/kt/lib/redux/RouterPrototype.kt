/*
 * Implements Router on top of a stack of screens. Each action is reduced, with the current state
 * and the screen list, into a new list and a segue. Views for screens that were dropped are
 * disposed, views for kept screens are reused, and missing ones are created. Then render shows the
 * route. Actions are queued, so one dispatched while another runs waits its turn.
 */
package kt.lib.redux

import io.reactivex.disposables.Disposable

interface RouterPrototype<Action, State, Container, Screen, Segue, View> : Router<Action, State, Container>
        where View : Disposable {
    var state: State
    var container: Container
    var route: List<Pair<Screen, View>>
    var actionsQueue: MutableList<Action>

    override fun dispatch(action: Action) {
        actionsQueue.add(action)
        // a running performAction drains the rest of the queue
        if(actionsQueue.size > 1) return
        performAction(actionsQueue.first())
    }

    override fun start(container: Container, action: Action) {
        this.container = container
        dispatch(action)
    }

    override fun update(state: State) {
        this.state = state
    }

    fun createView(screen: Screen): View

    fun reduce(action: Action, state: State, stack: List<Screen>): Pair<List<Screen>, Segue>

    fun render(container: Container, route: List<Pair<Screen, View>>, segue: Segue)

    private fun performAction(action: Action) {
        val (newRouteTemp, segue) = reduce(action, state, route.map { it.first })
        // Matching uses equals. Example: with the route A, B and a reduced list A, C, B's view is
        // disposed, A's view is reused and C's is created.
        val removeViews = route.map { it.first }.minus(newRouteTemp)

        route.forEach { (screen, view) ->
            if (removeViews.contains(screen)) {
                view.dispose()
            }
        }

        val newRoute = newRouteTemp.map { screen ->
            route.firstOrNull { (routeScreen, _) ->
                screen == routeScreen
            } ?: run {
                screen to createView(screen)
            }
        }

        this.route = newRoute

        render(container, route, segue)

        // The action is dequeued only after render, so a dispatch made during render just enqueues
        // and is handled by the recursion below.
        actionsQueue.removeAt(0)

        if(actionsQueue.isNotEmpty()) {
            performAction(actionsQueue.first())
        }
    }
}
