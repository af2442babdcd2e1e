/*
 * BLOCKED is the only status; a Subscription may also carry null instead.
 */
package kt.api.model

enum class SubscriptionStatus {
    BLOCKED
}
