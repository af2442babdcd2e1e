/*
 * Supplies getSubscription by calling requestGetSubscription with the value identified passes to
 * the block, then applying ioScheduler() to the resulting Observable.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Subscription
import kt.api.request.subscription.GetSubscription
import kt.lib.either.Either
import kt.lib.rx.ioScheduler

interface RepoGetSubscriptionPrototype :
    RepoGetSubscription,
    GetSubscription,
    RepoIdentifiedRequest {
  override fun getSubscription(): Observable<Either<ApiException, Subscription>> =
      identified { requestGetSubscription(it).ioScheduler() }
}
