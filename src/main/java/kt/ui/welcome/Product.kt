/*
 * Results fed back from effects, carrying the subscription check's error or subscription.
 */
package kt.ui.welcome

import kt.api.client.ApiException
import kt.api.model.Subscription
import kt.lib.either.Either

sealed class Product {
    data class CheckSubscription(val result: Either<ApiException, Subscription>) : Product()
}
