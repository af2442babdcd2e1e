/*
 * Provides getGeoEventsZone by filtering on zoneId alone with GeoEventsFilter.byZone and running
 * requestGetGeoEvents inside identified, whose block argument becomes the request's first
 * parameter.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.GeoEvents
import kt.api.model.GeoEventsFilter
import kt.api.request.geoEvents.GetGeoEvents
import kt.lib.either.Either
import kt.lib.rx.ioScheduler

interface RepoGetGeoEventsZonePrototype :
    RepoGetGeoEventsZone,
    GetGeoEvents,
    RepoIdentifiedRequest {
  override fun getGeoEventsZone(zoneId: Long): Observable<Either<ApiException, GeoEvents>> =
      identified {
        requestGetGeoEvents(it, GeoEventsFilter.byZone(zoneId)).ioScheduler()
      }
}
