/*
 * Deletes the zone with the given id and emits Unit, so subscribers learn only that the reply
 * passed the mapper's handleErrors.
 */
package kt.api.request.zones

import io.reactivex.Observable
import kt.api.client.ApiMain
import kt.api.mapper.ResponseMapper

interface DeleteZone : ApiMain {

    val mapper: ResponseMapper

    fun requestDeleteZone(sessionId: String, id: Long): Observable<Unit> {
        return mapper.run {
            apiMain.deleteZone(sessionId, id)
                    .handleErrors()
                    .map {
                        Unit
                    }
        }
    }

}
