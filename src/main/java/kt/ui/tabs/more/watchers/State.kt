/*
 * Screen status: initial, idle, or an error holding its ApiException.
 */
package kt.ui.tabs.more.watchers

import kt.api.client.ApiException

sealed class State {
    object Initial : State()
    object Idle: State()
    data class Error(val apiException: ApiException) : State()
}
