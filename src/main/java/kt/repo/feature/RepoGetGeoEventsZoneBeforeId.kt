/*
 * Contract for fetching a zone's GeoEvents before a given id; it is the zone counterpart of
 * RepoGetGeoEventsBeforeId.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.GeoEvents
import kt.lib.either.Either

interface RepoGetGeoEventsZoneBeforeId {
  fun getGeoEventsZoneBeforeId(
    zoneId: Long,
    beforeId: Long,
  ): Observable<Either<ApiException, GeoEvents>>
}
