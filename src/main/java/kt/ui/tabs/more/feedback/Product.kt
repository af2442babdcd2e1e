/*
 * Product type with one case, Apply, carrying an ApiException-or-Unit result.
 */
package kt.ui.tabs.more.feedback

import kt.api.client.ApiException
import kt.lib.either.Either

sealed class Product {
    data class Apply(val result: Either<ApiException, Unit>) : Product()
}
