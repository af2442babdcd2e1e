/*
 * Closed set of outcomes, some bare singletons and some carrying data such as an Either of
 * ApiException or notifications, a PIN code string or four permission flags.
 */
package kt.ui.tabs.settings.settings

import kt.api.client.ApiException
import kt.lib.either.Either

sealed class Product {

    object Navigate : Product()
    data class Notifications(val result: Either<ApiException, kt.api.model.Notifications>) : Product()
    data class GetPinCode(val code: String) : Product()
    object DisablePinCode : Product()
    object WriteTracking : Product()
    data class GetTracking(val isEnabled: Boolean) : Product()
    /**
     * Takes dialog as a fourth flag beside the location, battery and gps checks.
     */
    data class CheckTrackerPermissions(val dialog: Boolean, val location: Boolean, val battery: Boolean, val gps: Boolean) : Product()
}
