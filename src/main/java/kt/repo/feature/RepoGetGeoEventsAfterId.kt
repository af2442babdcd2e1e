package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.GeoEvents
import kt.lib.either.Either

interface RepoGetGeoEventsAfterId {
    /**
     * zoneId picks the zone and afterId bounds the geo events requested.
     */
    fun getGeoEventsAfterId(zoneId: Long, afterId: Long): Observable<Either<ApiException, GeoEvents>>
}
