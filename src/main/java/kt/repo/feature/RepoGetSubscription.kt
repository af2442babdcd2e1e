/*
 * Contract for fetching the Subscription, with no arguments, emitting either an ApiException or
 * the Subscription.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Subscription
import kt.lib.either.Either

interface RepoGetSubscription {
  fun getSubscription(): Observable<Either<ApiException, Subscription>>
}
