/*
 * Fetches recent events through the GetEvents request with the EventsFilter.Recent filter, once
 * identified supplies the auth token, and ioScheduler is applied.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Events
import kt.api.model.EventsFilter
import kt.api.request.events.GetEvents
import kt.lib.either.Either
import kt.lib.rx.ioScheduler

interface RepoGetEventsRecentPrototype : RepoGetEventsRecent, GetEvents, RepoIdentifiedRequest {
    override fun getEventsRecent(): Observable<Either<ApiException, Events>> =
        identified { authToken -> requestGetEvents(authToken, EventsFilter.Recent).ioScheduler() }
}
