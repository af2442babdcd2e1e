/*
 * Declares deleting the subscription; it takes no arguments and answers either an ApiException or
 * a Subscription.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Subscription
import kt.lib.either.Either

interface RepoDeleteSubscription {
    fun deleteSubscription(): Observable<Either<ApiException, Subscription>>
}
