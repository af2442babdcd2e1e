/*
 * Outcomes fed back to the editor: either an API Either result or a location request result.
 */
package kt.ui.tabs.zones.editZone

import kt.api.client.ApiException
import kt.lib.either.Either

sealed class Product {
    data class Done(
        val result: Either<ApiException, Any>,
    ) : Product()

    data class ResultLocation(
        val result: RequestLocationResult,
    ) : Product()
}
