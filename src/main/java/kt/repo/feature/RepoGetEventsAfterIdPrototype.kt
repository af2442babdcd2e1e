/*
 * Fetches events after an id: identified supplies the auth token, and GetEvents is requested with
 * an EventsFilter.ByAfterId filter, with ioScheduler applied to the stream.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Events
import kt.api.model.EventsFilter
import kt.api.request.events.GetEvents
import kt.lib.either.Either
import kt.lib.rx.ioScheduler

interface RepoGetEventsAfterIdPrototype : RepoGetEventsAfterId, GetEvents, RepoIdentifiedRequest {
    override fun getEventsAfterId(afterId: Long): Observable<Either<ApiException, Events>> =
        identified { authToken -> requestGetEvents(authToken, EventsFilter.ByAfterId(afterId)).ioScheduler() }
}
