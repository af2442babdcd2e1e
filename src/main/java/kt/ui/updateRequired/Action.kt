/*
 * User intents fed to actionReducer: Start shows the dialog, and DialogOk hides it and requests
 * the store.
 */
package kt.ui.updateRequired

sealed class Action {

	object Start : Action()

	object DialogOk : Action()
}
