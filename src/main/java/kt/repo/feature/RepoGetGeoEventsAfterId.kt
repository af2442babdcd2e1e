package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.GeoEvents
import kt.lib.either.Either

interface RepoGetGeoEventsAfterId {
    /**
     * msisdn picks the target and afterId bounds the geo events requested.
     */
    fun getGeoEventsAfterId(msisdn: Long, afterId: Long): Observable<Either<ApiException, GeoEvents>>
}
