/*
 * Implements deleteSubscription by issuing a PutSubscription request rather than a separate delete
 * request, combined with RepoIdentifiedRequest so implementers inherit it by mixing in these
 * interfaces.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Subscription
import kt.api.model.SubscriptionType
import kt.api.request.subscription.PutSubscription
import kt.lib.either.Either
import kt.lib.rx.ioScheduler

internal interface RepoDeleteSubscriptionPrototype : RepoDeleteSubscription, PutSubscription, RepoIdentifiedRequest {
    /**
     * Here deleting means putting the subscription to one fixed SubscriptionType constant; the
     * caller chooses nothing, and ioScheduler wraps the request.
     */
    override fun deleteSubscription(): Observable<Either<ApiException, Subscription>> =
            identified { sessionId -> ioScheduler(requestPutSubscription(sessionId, SubscriptionType.RADARLIGHT)) }
}
