/*
 * Wraps the Either results of the Interactor's apply and delete calls so they can flow back into
 * the screen.
 */
package kt.ui.tabs.main.targetEdit

import kt.api.client.ApiException
import kt.api.model.PradTarget
import kt.lib.either.Either

sealed class Product {
    data class Apply(val result: Either<ApiException, PradTarget>): Product()
    data class Delete(val result: Either<ApiException, Long>): Product()
}
