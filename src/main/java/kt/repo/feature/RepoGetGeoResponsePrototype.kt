/*
 * Implements getGeoResponse by forwarding tid unchanged to requestGetGeoResponse inside
 * identified; unlike the geo events prototypes, it builds no GeoEventsFilter.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.GeoResponse
import kt.api.request.geoRequest.GetGeoResponse
import kt.lib.either.Either
import kt.lib.rx.ioScheduler

interface RepoGetGeoResponsePrototype :
    RepoGetGeoResponse,
    GetGeoResponse,
    RepoIdentifiedRequest {
  override fun getGeoResponse(tid: String): Observable<Either<ApiException, GeoResponse>> =
      identified {
        requestGetGeoResponse(it, tid).ioScheduler()
      }
}
