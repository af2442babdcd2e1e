/*
 * A router that is started in a container, takes actions and receives state.
 */
package kt.lib.redux

interface Router<Action, State, Container> {
    fun dispatch(action: Action)
    fun start(container: Container, action: Action)
    fun update(state: State)

    companion object
}
