/*
 * Edits a zone via PutZone: identified supplies the auth token, passed with id and payload to
 * requestPutZone, with ioScheduler applied.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Zone
import kt.api.model.ZonePayload
import kt.api.request.zones.PutZone
import kt.lib.either.Either
import kt.lib.rx.ioScheduler

interface RepoEditZonePrototype : RepoEditZone, PutZone, RepoIdentifiedRequest {
    override fun editZone(id: Long, zone: ZonePayload): Observable<Either<ApiException, Zone>> =
        identified {authToken -> requestPutZone(authToken, id, zone).ioScheduler()}
}
