/*
 * Wraps the subscription check, which yields either an API error or a subscription.
 */
package kt.ui.welcome

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Subscription
import kt.lib.either.Either

class Interactor(
        val checkSubscription: () -> Observable<Either<ApiException, Subscription>>
)
