/*
 * Events from the user and the screen lifecycle that the pin-code login reducer handles.
 */
package kt.ui.pinCode.login

sealed class Action {
    object Start : Action()
    data class Code(val code: String) : Action()
    object DialogOk : Action()
    object Back : Action()
    object BiometricLogin : Action()
}
