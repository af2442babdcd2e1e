/*
 * Load outcome of the screen; Model starts in Initial.
 */
package kt.ui.tabs.zones.zones

sealed class State {

    object Initial: State()
    object Idle: State()
    object Error: State()
}
