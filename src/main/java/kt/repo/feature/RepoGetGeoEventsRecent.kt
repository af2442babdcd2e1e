/*
 * Contract for fetching the recent GeoEvents of one msisdn, emitting either an ApiException or the
 * events.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.GeoEvents
import kt.lib.either.Either

interface RepoGetGeoEventsRecent {
  fun getGeoEventsRecent(msisdn: Long): Observable<Either<ApiException, GeoEvents>>
}
