/*
 * Declares wrapping a request stream into Either, with one overload taking a nullable auth token
 * and one taking none.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.lib.either.Either

interface RepoEmergency {
    fun <T> handleEmergency(authToken: String?, request: (authToken: String) -> Observable<T>): Observable<Either<ApiException, T>>

    fun <T> handleEmergency(request: () -> Observable<T>): Observable<Either<ApiException, T>>
}
