/*
 * Declares fetching events after the given id, as Events or ApiException.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Events
import kt.lib.either.Either

interface RepoGetEventsAfterId {
    fun getEventsAfterId(afterId: Long): Observable<Either<ApiException, Events>>
}
