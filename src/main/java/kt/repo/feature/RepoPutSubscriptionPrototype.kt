/*
 * Requests a subscription in the current session: identified supplies the session id, and
 * requestPutSubscription runs under ioScheduler, returning the Subscription or an ApiException.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Subscription
import kt.api.model.SubscriptionType
import kt.api.request.subscription.PutSubscription
import kt.lib.either.Either
import kt.lib.rx.ioScheduler

interface RepoPutSubscriptionPrototype : RepoPutSubscription, PutSubscription, RepoIdentifiedRequest {
    override fun putSubscription(): Observable<Either<ApiException, Subscription>> =
            identified { ioScheduler(requestPutSubscription(it, SubscriptionType.RADARPLUS)) }

    override fun requestPutSubscription(sessionId: String, subscriptionType: SubscriptionType): Observable<Subscription> =
            super.requestPutSubscription(sessionId, subscriptionType)
}
