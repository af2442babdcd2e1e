/*
 * Fetches a session's events using the filter's afterId, beforeId and startDate, then converts
 * each response with Events.tryFrom.
 */
package kt.api.request.events

import io.reactivex.Observable
import kt.api.client.ApiMain
import kt.api.mapper.impl.EventsMapper
import kt.api.model.Events
import kt.api.model.EventsFilter

interface GetEvents: ApiMain {

    val mapper: EventsMapper

    fun requestGetEvents(sessionId: String, filter: EventsFilter): Observable<Events> =
            with(mapper) {
                // Only these three filter fields reach the call.
                apiMain.getEvents(sessionId, filter.afterId, filter.beforeId, filter.startDate)
                        .handleErrors()
                        .map { Events.tryFrom(it) }
            }

}
