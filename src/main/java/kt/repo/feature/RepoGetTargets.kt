/*
 * Contract for fetching Targets, with no arguments, emitting either an ApiException or the
 * Targets.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Targets
import kt.lib.either.Either

interface RepoGetTargets {
  fun getTargets(): Observable<Either<ApiException, Targets>>
}
