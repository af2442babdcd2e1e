/*
 * Posts a session's coordinates as a JSON string built by the mapper; the reply only signals
 * success, so callers get Unit.
 */
package kt.api.request.sendCoordinates

import io.reactivex.Observable
import kt.api.client.ApiMain
import kt.api.mapper.impl.SendCoordinatesMapper
import kt.api.model.SendCoordinates

interface PostCoordinates: ApiMain {

    val mapper: SendCoordinatesMapper

    fun requestPostCoordinates(sessionId: String, coordinates: SendCoordinates): Observable<Unit> {

        val json = mapper.toJson(coordinates).toString()

        // with(mapper) puts the mapper's handleErrors extension in scope for the call chain.
        return with(mapper) {
            apiMain.postCoordinates(sessionId, json)
                .handleErrors()
                .map { Unit  }
        }

    }


}
