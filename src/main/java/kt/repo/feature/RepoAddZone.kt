/*
 * Declares adding a zone from a ZonePayload, answering either an ApiException or the created Zone.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Zone
import kt.api.model.ZonePayload
import kt.lib.either.Either

interface RepoAddZone {
    fun addZone(zone: ZonePayload): Observable<Either<ApiException, Zone>>
}
