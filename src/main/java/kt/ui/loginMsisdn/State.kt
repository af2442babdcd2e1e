/*
 * Screen states of the MSISDN login; Error may carry a string resource id, null by default.
 */
package kt.ui.loginMsisdn

import androidx.annotation.StringRes

sealed class State {
    object Initial : State()
    object Idle : State()
    object Loading : State()
    object DoneInput : State()
    data class Error(@StringRes val messageResId: Int? = null) : State()
}
