/*
 * Messages for the geo request flow: checking and providing tracker permissions both carry
 * location, battery and GPS flags, while Navigate and WriteTracking carry nothing.
 */
package kt.ui.geoRequest

sealed class Product {
    data class CheckTrackerPermissions(
            val location: Boolean,
            val battery: Boolean,
            val gps: Boolean) : Product()
    object Navigate : Product()
    object WriteTracking : Product()
    data class ProvideTrackerPermissions(
            val location: Boolean,
            val battery: Boolean,
            val gps: Boolean) : Product()
}
