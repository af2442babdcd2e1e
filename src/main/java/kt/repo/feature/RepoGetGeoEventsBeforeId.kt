/*
 * Contract for fetching the GeoEvents of an msisdn before a given id; each emitted item holds
 * either an ApiException or the events.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.GeoEvents
import kt.lib.either.Either

interface RepoGetGeoEventsBeforeId {
  fun getGeoEventsBeforeId(
    msisdn: Long,
    beforeId: Long,
  ): Observable<Either<ApiException, GeoEvents>>
}
