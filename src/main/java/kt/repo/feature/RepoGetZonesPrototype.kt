/*
 * Implements getZones: identified supplies the String argument for requestGetZones, and that
 * Observable is wrapped by ioScheduler inside the lambda.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Zones
import kt.api.request.zones.GetZones
import kt.lib.either.Either
import kt.lib.rx.ioScheduler

interface RepoGetZonesPrototype : RepoGetZones, GetZones, RepoIdentifiedRequest {
    override fun getZones(): Observable<Either<ApiException, Zones>> =
        identified { ioScheduler(requestGetZones(it)) }
}
