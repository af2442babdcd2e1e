/*
 * Java callers see isSubscribed as a static on SubscriptionKt; only RADARPLUS counts, and status,
 * even BLOCKED, is not checked.
 */
@file:JvmName("SubscriptionKt")

package kt.api.model

fun Subscription.isSubscribed(): Boolean = subscriptionType == SubscriptionType.RADARPLUS
