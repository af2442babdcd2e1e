package kt.api.request.subscription

import io.reactivex.Observable
import kt.api.client.ApiMain
import kt.api.mapper.impl.SubscriptionMapper
import kt.api.model.Subscription
import kt.api.model.SubscriptionType

interface PutSubscription: ApiMain {

    val mapper: SubscriptionMapper

    fun requestPutSubscription(sessionId: String, subscriptionType: SubscriptionType): Observable<Subscription> {

        // The type becomes the "subscription" value through the mapper's getString; the reply is parsed
        // into a full Subscription, as in GetSubscription.
        val json = mapper.json(
            "subscription" to with(mapper) { subscriptionType.getString() }
        ).toString()

        return with(mapper) {
            apiMain.putSubscription(sessionId, json)
                .handleErrors()
                .map { Subscription.tryFrom(it) }
        }

    }

}
