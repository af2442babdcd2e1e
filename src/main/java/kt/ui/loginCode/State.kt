/*
 * Screen states; only Error carries data, an optional message resource id defaulting to null.
 */
package kt.ui.loginCode

sealed class State {
    object Initial : State()
    object Idle : State()
    object Loading : State()
    data class Error(val messageResId: Int? = null) : State()
    object DoneInput : State()
}
