/*
 * Declares zone deletion by id, emitting either ApiException or Unit.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.lib.either.Either

interface RepoDeleteZone {
    fun deleteZone(id: Long): Observable<Either<ApiException, Unit>>
}
