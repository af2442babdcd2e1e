/*
 * Results that effects feed back into productReducer; Logout carries the outcome of the logout
 * call.
 */
package kt.ui.tabs.more.more

import kt.api.client.ApiException
import kt.lib.either.Either

internal sealed class Product {

    object Navigate : Product()

    data class Logout(val result: Either<ApiException, Unit>) : Product()
}
