/*
 * Screen state, starting as Initial in Model; only Error carries data, an ApiException.
 */
package kt.ui.tabs.zones.editZone

import kt.api.client.ApiException

sealed class State {
    object Initial : State()
    object Idle : State()
    data class Error(val apiException: ApiException) : State()
}
