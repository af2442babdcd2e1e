/*
 * Posts a geo request for an msisdn through postGeoRequest, emitting the string that tryTid
 * returns for the response.
 */
package kt.api.request.geoRequest

import io.reactivex.Observable
import kt.api.client.ApiMain
import kt.api.mapper.impl.TidMapper

interface PostGeoRequest: ApiMain {

    val mapper: TidMapper

    fun requestPostGeoRequest(sessionId: String, msisdn: Long): Observable<String> =
            with(mapper) {
                // Builds the same msisdn body as PostForcedGeoRequest.
                apiMain.postGeoRequest(sessionId, json("msisdn" to msisdn).toString())
                        .handleErrors()
                        .map { tryTid(it) }
            }

}
