/*
 * Reads the session's current subscription and parses the error-checked reply into a Subscription,
 * the same model PutSubscription returns.
 */
package kt.api.request.subscription

import io.reactivex.Observable
import kt.api.client.ApiMain
import kt.api.mapper.impl.SubscriptionMapper
import kt.api.model.Subscription

interface GetSubscription: ApiMain {

    val mapper: SubscriptionMapper

    fun requestGetSubscription(sessionId: String): Observable<Subscription> {

        return with(mapper) {
            apiMain.getSubscription(sessionId)
                .handleErrors()
                .map { Subscription.tryFrom(it) }
        }

    }

}
