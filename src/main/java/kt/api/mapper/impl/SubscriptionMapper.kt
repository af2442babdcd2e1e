/*
 * Builds a Subscription from a JSONObject, turning the type and status strings into their enums.
 */
package kt.api.mapper.impl

import kt.api.mapper.RequestMapper
import kt.api.mapper.ResponseMapper
import kt.api.model.Subscription
import kt.api.model.SubscriptionStatus
import kt.api.model.SubscriptionType
import org.json.JSONObject

interface SubscriptionMapper : RequestMapper, ResponseMapper {

    fun Subscription.Companion.tryFrom(json: JSONObject): Subscription =
        json.tryObject {
            Subscription(
                tryString("subscription").toEnum(SubscriptionType::class.java),
                tryStringOrNull("subscription_status")?.toEnum(SubscriptionStatus::class.java),
                tryString("description"),
                tryLong("cost")
            )
        }
}
