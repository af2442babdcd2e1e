/*
 * Sealed outcomes; LoginAuto carries an ApiException or a Long and String pair, while the other
 * two carry nothing.
 */
package kt.ui.loginAuto

import kotlin.Pair

import kt.api.client.ApiException
import kt.lib.either.Either

sealed class Product {
  data class LoginAuto(val result: Either<ApiException, Pair<Long, String>>) : Product()
  object WriteAuth : Product()
  object ClearAuthToken : Product()
}
