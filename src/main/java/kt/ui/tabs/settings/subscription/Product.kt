/*
 * Wraps an Either result; the qualified name avoids the nested Subscription class.
 */
package kt.ui.tabs.settings.subscription

import kt.api.client.ApiException
import kt.lib.either.Either

sealed class Product {
    data class Subscription(val result: Either<ApiException, kt.api.model.Subscription>): Product()
}
