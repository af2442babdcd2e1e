/*
 * Implements getGeoEventsBeforeId as a default method: msisdn and beforeId become a
 * GeoEventsFilter.byMsisdnBeforeId, which requestGetGeoEvents sends from within identified.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.GeoEvents
import kt.api.model.GeoEventsFilter
import kt.api.request.geoEvents.GetGeoEvents
import kt.lib.either.Either
import kt.lib.rx.ioScheduler

interface RepoGetGeoEventsBeforeIdPrototype :
    RepoGetGeoEventsBeforeId,
    GetGeoEvents,
    RepoIdentifiedRequest {
  override fun getGeoEventsBeforeId(msisdn: Long, beforeId: Long): Observable<Either<ApiException, GeoEvents>> =
      identified {
        // ioScheduler() is applied inside the block, to the request's own Observable.
        requestGetGeoEvents(it, GeoEventsFilter.byMsisdnBeforeId(msisdn, beforeId)).ioScheduler()
      }
}
