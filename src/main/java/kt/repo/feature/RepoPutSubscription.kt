/*
 * Contract for putting a subscription without arguments, returning the Subscription or an
 * ApiException.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Subscription
import kt.lib.either.Either

interface RepoPutSubscription {
    fun putSubscription(): Observable<Either<ApiException, Subscription>>
}
