/*
 * Screen steps: first entry, confirmation, biometry prompt, and the code-mismatch error.
 */
package kt.ui.pinCode.setup

sealed class State() {
    object InputCode : State()
    object ConfirmCode : State()
    object BiometryDialog : State()
    sealed class Error : State() {
        object CodeNotMatch : Error()
    }
}
