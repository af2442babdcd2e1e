/*
 * Contract for fetching the GeoEvents of one zone by zoneId, emitting either an ApiException or
 * the events.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.GeoEvents
import kt.lib.either.Either

interface RepoGetGeoEventsZone {
  fun getGeoEventsZone(zoneId: Long): Observable<Either<ApiException, GeoEvents>>
}
