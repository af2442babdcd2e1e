/*
 * Results fed back into the code-entry logic, each wrapping a value or an Either whose left side
 * is an ApiException.
 */
package kt.ui.loginCode

import kt.api.client.ApiException
import kt.lib.either.Either

sealed class Product {
    data class ReadMsisdn(val msisdn: Long) : Product()
    data class RequestCode(val result: Either<ApiException, Unit>) : Product()
    data class Timer(val seconds: Long) : Product()
    /**
     * On success the right side carries a Long and String pair.
     */
    data class LoginWithCode(val result: Either<ApiException, Pair<Long, String>>) :
        Product()
}
