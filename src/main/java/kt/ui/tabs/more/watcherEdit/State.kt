/*
 * Lists the screen states: Initial is the Model default, Error keeps the ApiException, and Confirm
 * is a separate state.
 */
package kt.ui.tabs.more.watcherEdit

import kt.api.client.ApiException

sealed class State {
    object Initial : State()
    object Idle : State()
    data class Error(val apiException: ApiException) : State()

    object Confirm: State()
}
