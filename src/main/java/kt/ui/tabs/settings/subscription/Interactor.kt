/*
 * Holds the two remote calls as lambdas; each returns an Observable of Either, holding an
 * ApiException or the Subscription.
 */
package kt.ui.tabs.settings.subscription

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Subscription
import kt.lib.either.Either

class Interactor(
    val getSubscription: () -> Observable<Either<ApiException, Subscription>>,
    val deleteSubscription: () -> Observable<Either<ApiException, Subscription>>
)
