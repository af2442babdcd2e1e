/*
 * Welcome screen phases: still loading, or failed.
 */
package kt.ui.welcome

sealed class State {
    object Loading : State()
    object Error : State()
}
