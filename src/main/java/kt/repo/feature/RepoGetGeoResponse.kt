/*
 * Contract for fetching a GeoResponse by its tid string, emitting either an ApiException or the
 * response.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.GeoResponse
import kt.lib.either.Either

interface RepoGetGeoResponse {
  fun getGeoResponse(tid: String): Observable<Either<ApiException, GeoResponse>>
}
