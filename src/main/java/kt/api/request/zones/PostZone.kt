/*
 * Creates a zone from a ZonePayload and turns the reply into the new Zone.
 */
package kt.api.request.zones

import io.reactivex.Observable
import kt.api.client.ApiMain
import kt.api.mapper.impl.ZonesMapper
import kt.api.model.Zone
import kt.api.model.ZonePayload

interface PostZone : ApiMain {

    val mapper: ZonesMapper

    fun requestPostZone(sessionId: String, zonePayload: ZonePayload): Observable<Zone> {
        return mapper.run {
            // The payload is serialized by the mapper's toJson and sent as a string body; no id is
            // passed here, unlike PutZone.
            apiMain.postZone(sessionId, toJson(zonePayload).toString())
                    .handleErrors()
                    .map {
                        Zone tryFrom it
                    }
        }
    }

}
