package kt.ui.tabs.main.targetOnMap

import kt.api.client.ApiException

/**
 * Initial is the Model default; the two rate-us states show their overlays.
 */
sealed class State {
    object Initial : State()
    object Idle : State()
    data class Error(val apiException: ApiException) : State()
    object RateUsDialog : State()
    object RateUsAcceptedDialog : State()
}
