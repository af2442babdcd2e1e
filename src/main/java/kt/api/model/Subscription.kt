/*
 * Describes a subscription by its type, cost and description; its status may be null.
 */
package kt.api.model

data class Subscription(
    val subscriptionType: SubscriptionType,
    val subscriptionStatus: SubscriptionStatus?,
    val description: String,
    val cost: Long
) {
    companion object
}
