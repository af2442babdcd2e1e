/*
 * Implements getGeoEventsZoneBeforeId by turning zoneId and beforeId into
 * GeoEventsFilter.byZoneBeforeId and issuing requestGetGeoEvents within identified, the same path
 * the msisdn-based prototypes take.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.GeoEvents
import kt.api.model.GeoEventsFilter
import kt.api.request.geoEvents.GetGeoEvents
import kt.lib.either.Either
import kt.lib.rx.ioScheduler

interface RepoGetGeoEventsZoneBeforeIdPrototype :
    RepoGetGeoEventsZoneBeforeId,
    GetGeoEvents,
    RepoIdentifiedRequest {
  override fun getGeoEventsZoneBeforeId(zoneId: Long, beforeId: Long): Observable<Either<ApiException, GeoEvents>> =
      identified {
        // Only the filter differs from RepoGetGeoEventsZonePrototype.
        requestGetGeoEvents(it, GeoEventsFilter.byZoneBeforeId(zoneId, beforeId)).ioScheduler()
      }
}
