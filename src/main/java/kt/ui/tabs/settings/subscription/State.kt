/*
 * Four screen states; Initial is the default held by a new Model.
 */
package kt.ui.tabs.settings.subscription

sealed class State {
    object Initial: State()
    object Idle: State()
    object Error: State()
    object Confirm: State()
}
