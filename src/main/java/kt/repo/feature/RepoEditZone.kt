/*
 * Declares editing zone id from a ZonePayload, emitting the returned Zone or an ApiException.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Zone
import kt.api.model.ZonePayload
import kt.lib.either.Either

interface RepoEditZone {
    fun editZone(id: Long, zone: ZonePayload): Observable<Either<ApiException, Zone>>
}
