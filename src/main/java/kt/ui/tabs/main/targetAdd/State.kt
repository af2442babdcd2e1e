/*
 * Add-screen status; Initial is the Model default, Error holds an ApiException.
 */
package kt.ui.tabs.main.targetAdd

import kt.api.client.ApiException

sealed class State {
    object Initial : State()
    object Idle : State()
    data class Error(val apiException: ApiException) : State()
}
