/*
 * Holds two delivery flags, one for SMS and one for push notifications.
 */
package kt.api.model

data class Notifications(
    val sms: Boolean,
    val push: Boolean,
) {
    companion object
}
