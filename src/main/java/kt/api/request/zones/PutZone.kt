/*
 * Updates the zone with the given id from a ZonePayload and turns the reply into the updated Zone.
 */
package kt.api.request.zones

import io.reactivex.Observable
import kt.api.client.ApiMain
import kt.api.mapper.impl.ZonesMapper
import kt.api.model.Zone
import kt.api.model.ZonePayload

interface PutZone : ApiMain {

    val mapper: ZonesMapper

    fun requestPutZone(sessionId: String, id: Long, zonePayload: ZonePayload): Observable<Zone> {
        return mapper.run {
            // The body is built the same way as in PostZone, with toJson sent as a string; the id
            // picks which zone is changed.
            apiMain.putZone(sessionId, id, toJson(zonePayload).toString())
                    .handleErrors()
                    .map {
                        Zone tryFrom it
                    }
        }
    }

}
