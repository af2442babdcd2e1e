/*
 * Provides getGeoEventsRecent by filtering only on msisdn through GeoEventsFilter.byMsisdn, with
 * no id bound, and running requestGetGeoEvents within identified.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.GeoEvents
import kt.api.model.GeoEventsFilter
import kt.api.request.geoEvents.GetGeoEvents
import kt.lib.either.Either
import kt.lib.rx.ioScheduler

interface RepoGetGeoEventsRecentPrototype :
    RepoGetGeoEventsRecent,
    GetGeoEvents,
    RepoIdentifiedRequest {
  override fun getGeoEventsRecent(msisdn: Long): Observable<Either<ApiException, GeoEvents>> =
      identified {
        // it is the value identified hands to the block, passed on as the request's first
        // argument.
        requestGetGeoEvents(it, GeoEventsFilter.byMsisdn(msisdn)).ioScheduler()
      }
}
