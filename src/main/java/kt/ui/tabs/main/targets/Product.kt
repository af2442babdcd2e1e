/*
 * Results of the GetTargets and DeleteTarget effects, each an Either of ApiException or a value.
 */
package kt.ui.tabs.main.targets

import kt.api.client.ApiException
import kt.api.model.Targets
import kt.lib.either.Either

sealed class Product {
    data class GetTargets(val result: Either<ApiException, Targets>) : Product()
    data class DeleteTarget(val result: Either<ApiException, Long>) : Product()
}
