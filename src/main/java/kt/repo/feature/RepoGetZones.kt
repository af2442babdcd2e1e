/*
 * Contract for fetching Zones, emitted as Either of ApiException or Zones.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Zones
import kt.lib.either.Either

interface RepoGetZones {
    fun getZones(): Observable<Either<ApiException, Zones>>
}
