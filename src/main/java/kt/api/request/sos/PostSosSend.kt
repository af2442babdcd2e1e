/*
 * Sends an SOS for a session with one coordinate and emits Unit once the mapper's error handling
 * passes.
 */
package kt.api.request.sos

import io.reactivex.Observable
import kt.api.client.ApiMain
import kt.api.mapper.impl.SosMapper
import kt.api.model.Coordinate

internal interface PostSosSend: ApiMain {

    val mapper: SosMapper

    fun requestPostSosSend(sessionId: String, coordinate: Coordinate): Observable<Unit> {

        // The coordinate is nested under a "coordinates" key rather than sent as the top-level
        // object.
        val json = mapper.json(
            "coordinates" to mapper.toJson(coordinate)
        ).toString()

        return with(mapper) {
            apiMain.postSosSend(sessionId, json)
                .handleErrors()
                .map { Unit  }
        }

    }

}
