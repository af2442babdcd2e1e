/*
 * Wraps the API call that uploads a token, emitting success or ApiException.
 */
package kt.app.middleware.pushtoken.upload

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.lib.either.Either

class Interactor(
    val apiRequest: (String) -> Observable<Either<ApiException, Unit>>
)
