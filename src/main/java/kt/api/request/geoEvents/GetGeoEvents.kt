/*
 * Fetches geo events for a session, forwarding five filter fields to apiMain.getGeoEvents and
 * converting the response with GeoEvents.tryFrom.
 */
package kt.api.request.geoEvents

import io.reactivex.Observable
import kt.api.client.ApiMain
import kt.api.mapper.impl.GeoEventsMapper
import kt.api.model.GeoEvents
import kt.api.model.GeoEventsFilter

interface GetGeoEvents: ApiMain {

    val mapper: GeoEventsMapper

    fun requestGetGeoEvents(sessionId: String, filter: GeoEventsFilter): Observable<GeoEvents> =
            with(mapper) {
                // The arguments are positional, so this order must match the parameters of
                // getGeoEvents.
                apiMain.getGeoEvents(
                        sessionId,
                        filter.msisdn,
                        filter.afterId,
                        filter.beforeId,
                        filter.zoneId,
                        filter.startDate
                ).handleErrors().map { GeoEvents.tryFrom(it) }
            }

}
