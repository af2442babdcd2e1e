/*
 * Implements zone deletion: identified supplies the auth token, and requestDeleteZone is called
 * with it and the zone id, then ioScheduler applied.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.request.zones.DeleteZone
import kt.lib.either.Either
import kt.lib.rx.ioScheduler

interface RepoDeleteZonePrototype : RepoDeleteZone, DeleteZone, RepoIdentifiedRequest {
    override fun deleteZone(id: Long): Observable<Either<ApiException, Unit>> =
        identified { authToken -> requestDeleteZone(authToken, id).ioScheduler() }
}
