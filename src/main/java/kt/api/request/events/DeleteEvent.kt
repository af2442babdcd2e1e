/*
 * Deletes one event by id through apiMain, emitting Unit once the call completes.
 */
package kt.api.request.events

import io.reactivex.Observable
import kt.api.client.ApiMain
import kt.api.mapper.impl.EventsMapper

interface DeleteEvent: ApiMain {

    val mapper: EventsMapper

    fun requestDeleteEvent(sessionId: String, id: Long): Observable<Unit> =
            with(mapper) {
                apiMain.deleteEvent(sessionId, id)
                        .handleErrors()
                        .map { Unit }
            }

}
