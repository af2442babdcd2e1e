/*
 * Contract for running a request that needs a String argument, lifting its Observable result into
 * Either.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.lib.either.Either

interface RepoIdentifiedRequest {
    fun <T> identified(request: (String) -> Observable<T>): Observable<Either<ApiException, T>>
}
