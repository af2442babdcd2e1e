/*
 * Implements identified by reading authToken through state, basic and preferences, which gives
 * null if any link is null, then passing that value and the request to handleEmergency.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.lib.either.Either
import kt.repo.RepoState

interface RepoIdentifiedRequestPrototype : RepoIdentifiedRequest, RepoState, RepoEmergency {
    override fun <T> identified(request: (String) -> Observable<T>): Observable<Either<ApiException, T>> =
        state
            ?.basic
            ?.preferences
            ?.authToken
            .let { handleEmergency(it, request) }
}
