/*
 * Two plan types; isSubscribed returns true for RADARPLUS and false for RADARLIGHT.
 */
package kt.api.model

enum class SubscriptionType {
    RADARLIGHT, RADARPLUS
}
