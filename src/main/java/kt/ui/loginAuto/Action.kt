/*
 * Inputs to actionReducer: the screen start, exit, and the dialog's OK or cancel answer.
 */
package kt.ui.loginAuto

sealed class Action {
    object Start : Action()

    object Exit : Action()
    object DialogOk : Action()
    object DialogCancel : Action()
}
