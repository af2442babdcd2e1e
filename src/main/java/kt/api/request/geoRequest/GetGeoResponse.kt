/*
 * Fetches the geo response for a tid within a session and converts it with GeoResponse.tryFrom.
 */
package kt.api.request.geoRequest

import io.reactivex.Observable
import kt.api.client.ApiMain
import kt.api.mapper.impl.GeoResponseMapper
import kt.api.model.GeoResponse

interface GetGeoResponse: ApiMain {

    val mapper: GeoResponseMapper

    fun requestGetGeoResponse(sessionId: String, tid: String): Observable<GeoResponse> =
            with(mapper) {
                // handleErrors runs before conversion, so tryFrom receives only what handleErrors
                // emits.
                apiMain.getGeoResponse(sessionId, tid).handleErrors().map { GeoResponse.tryFrom(it) }
            }

}
