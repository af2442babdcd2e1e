/*
 * Screen status: idle, or an error that holds an ApiException.
 */
package kt.ui.tabs.more.feedback

import kt.api.client.ApiException

sealed class State {
    object Idle : State()
    data class Error(val apiException: ApiException) : State()
}
