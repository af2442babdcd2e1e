/*
 * Fetches the session's zones and turns each reply into a Zones model through the mapper.
 */
package kt.api.request.zones

import io.reactivex.Observable
import kt.api.client.ApiMain
import kt.api.mapper.impl.ZonesMapper
import kt.api.model.Zones

interface GetZones : ApiMain {

    val mapper: ZonesMapper

    fun requestGetZones(sessionId: String): Observable<Zones> {
        return mapper.run {
            // handleErrors comes before the mapping, so tryFrom only sees what it emits.
            apiMain.getZones(sessionId)
                    .handleErrors()
                    .map {
                        Zones tryFrom it
                    }
        }
    }

}
