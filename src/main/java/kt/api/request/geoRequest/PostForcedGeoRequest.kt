/*
 * Posts a forced geo request for an msisdn, emitting the string that tryTid returns for the
 * response.
 */
package kt.api.request.geoRequest

import io.reactivex.Observable
import kt.api.client.ApiMain
import kt.api.mapper.impl.TidMapper

interface PostForcedGeoRequest: ApiMain {

    val mapper: TidMapper

    fun requestPostForcedGeoRequest(sessionId: String, msisdn: Long): Observable<String> =
            with(mapper) {
                // The body is a one-key JSON object under msisdn.
                apiMain.postForcedGeoRequest(sessionId, json("msisdn" to msisdn).toString())
                        .handleErrors()
                        .map { tryTid(it) }
            }

}
