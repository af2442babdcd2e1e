/*
 * Supplies addZone as a default method by joining the PostZone request to RepoIdentifiedRequest,
 * so an implementing class only has to mix these interfaces in.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Zone
import kt.api.model.ZonePayload
import kt.api.request.zones.PostZone
import kt.lib.either.Either
import kt.lib.rx.ioScheduler

internal interface RepoAddZonePrototype: RepoAddZone, PostZone, RepoIdentifiedRequest {
    /**
     * The payload is forwarded unchanged alongside the session id that identified provides, and
     * ioScheduler wraps the request.
     */
    override fun addZone(zone: ZonePayload): Observable<Either<ApiException, Zone>> =
            identified { sessionId -> ioScheduler(requestPostZone(sessionId, zone)) }
}
