/*
 * Requests the tracks for one msisdn and turns each reply into a Tracks model through the mapper.
 */
package kt.api.request.tracks

import io.reactivex.Observable
import kt.api.client.ApiMain
import kt.api.mapper.impl.TracksMapper
import kt.api.model.Tracks

interface GetTracks : ApiMain {

    val mapper: TracksMapper

    fun requestGetTracks(sessionId: String, msisdn: Long, startDate: Long?): Observable<Tracks> {
        // startDate may be null and is forwarded as given; run makes the mapper the receiver, so
        // handleErrors and tryFrom come from it.
        return mapper.run {
            apiMain.getTracks(sessionId, msisdn, startDate)
                    .handleErrors()
                    .map {
                        Tracks tryFrom it
                    }
        }
    }

}
