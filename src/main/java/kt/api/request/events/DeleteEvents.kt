/*
 * Deletes several events in one call, emitting Unit once the request completes.
 */
package kt.api.request.events

import io.reactivex.Observable
import kt.api.client.ApiMain
import kt.api.mapper.impl.EventsMapper

interface DeleteEvents: ApiMain {

    val mapper: EventsMapper

    fun requestDeleteEvents(sessionId: String, ids: List<Long>): Observable<Unit> =
            with(mapper) {
                // The ids list goes into a one-key JSON object under ids, which is sent as a
                // string body.
                apiMain.deleteEvents(sessionId, json("ids" to ids).toString())
                        .handleErrors()
                        .map { Unit }
            }

}
