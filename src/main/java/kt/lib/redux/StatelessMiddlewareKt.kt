/*
 * Creates a middleware that compares each new state with the previous one, which is null on the
 * first call. It runs effect with the interactor whenever trigger returns a non-null action.
 */
package kt.lib.redux

fun <State, Action, Interactor> StatelessMiddleware.Companion.create(
    trigger: (preState: State?, newState: State) -> Action?,
    effect: (Action, Interactor) -> Unit,
    interactor: Interactor
) = object : StatelessMiddleware<State> {
    var currentState: State? = null
    override fun input(newState: State) {
        val preState = currentState
        currentState = newState
        trigger.invoke(preState, newState)?.let { action ->
            effect.invoke(action, interactor)
        }
    }
}
