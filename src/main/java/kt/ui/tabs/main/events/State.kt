/*
 * Three singleton screen states; a Model starts in Initial by default.
 */
package kt.ui.tabs.main.events

sealed class State {
    object Initial : State()
    object Idle : State()
    object Error : State()
}
