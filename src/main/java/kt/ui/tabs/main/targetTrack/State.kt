package kt.ui.tabs.main.targetTrack

import kt.api.client.ApiException

/**
 * Initial is the Model default. Error carries the ApiException from a failed request.
 */
sealed class State {
    object Initial : State()
    object Idle : State()
    data class Error(val apiException: ApiException) : State()
}
