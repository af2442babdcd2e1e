/*
 * Results fed back into the MSISDN login: a code request's outcome, or an auth-token clear.
 */
package kt.ui.loginMsisdn

import kt.api.client.ApiException
import kt.lib.either.Either

sealed class Product {
    data class RequestCode(val result: Either<ApiException, Unit>) : Product()

    object ClearAuthToken : Product()
}
