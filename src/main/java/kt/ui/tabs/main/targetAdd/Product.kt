/*
 * Carries the add-target request's result back into productReducer as an Either.
 */
package kt.ui.tabs.main.targetAdd

import kt.api.client.ApiException
import kt.api.model.PradTarget
import kt.lib.either.Either

sealed class Product {
    data class AddTarget(val result: Either<ApiException, PradTarget>) : Product()
}
