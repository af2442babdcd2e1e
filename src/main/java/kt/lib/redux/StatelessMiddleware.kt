/*
 * Receives each new state through input; the empty companion lets extension factories attach.
 */
package kt.lib.redux

interface StatelessMiddleware<State> {

    companion object;

    fun input(newState: State)
}
