/*
 * Declares fetching recent events, emitting Events or an ApiException.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Events
import kt.lib.either.Either

interface RepoGetEventsRecent {
    fun getEventsRecent(): Observable<Either<ApiException, Events>>
}
