/*
 * Supplies getGeoEventsAfterId as a default method: msisdn and afterId become a
 * GeoEventsFilter.byMsisdnAfterId, which requestGetGeoEvents sends from within identified.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.GeoEvents
import kt.api.model.GeoEventsFilter
import kt.api.request.geoEvents.GetGeoEvents
import kt.lib.either.Either
import kt.lib.rx.ioScheduler

interface RepoGetGeoEventsAfterIdPrototype :
    RepoGetGeoEventsAfterId,
    GetGeoEvents,
    RepoIdentifiedRequest {
  override fun getGeoEventsAfterId(msisdn: Long, afterId: Long): Observable<Either<ApiException, GeoEvents>> =
      identified {
        // The value identified passes to the block as it becomes the request's first argument, and
        // ioScheduler() is applied to the request's Observable.
        requestGetGeoEvents(it, GeoEventsFilter.byMsisdnAfterId(msisdn, afterId)).ioScheduler()
      }
}
