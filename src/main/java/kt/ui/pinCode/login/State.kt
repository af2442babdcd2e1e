/*
 * Screen states: entering a code, or the single error case WrongCode.
 */
package kt.ui.pinCode.login

sealed class State {
    object InputCode : State()

    sealed class Error : State() {
        object WrongCode : Error()
    }
}
