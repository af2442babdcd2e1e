package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.GeoEvents
import kt.lib.either.Either

/**
 * Each emission is either an ApiException or the fetched GeoEvents.
 */
interface RepoGetGeoEventsAfterId {
  fun getGeoEventsAfterId(
    msisdn: Long,
    afterId: Long,
  ): Observable<Either<ApiException, GeoEvents>>
}
