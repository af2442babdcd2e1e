/*
 * Screen state; Error makes modelToViewModel produce an error alert dialog.
 */
package kt.ui.tabs.more.more

sealed class State {

    object Idle : State()

    object Error : State()
}
