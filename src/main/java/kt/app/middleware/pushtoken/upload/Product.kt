/*
 * Result fed back after an upload: either an ApiException or success.
 */
package kt.app.middleware.pushtoken.upload

import kt.api.client.ApiException
import kt.lib.either.Either

sealed class Product {

    data class Upload(val result: Either<ApiException, Unit>): Product()
}
