/*
 * Deletes a target by msisdn: identified hands an auth token to the lambda, which issues the
 * DeleteTarget request and applies ioScheduler.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.request.targets.DeleteTarget
import kt.lib.either.Either
import kt.lib.rx.ioScheduler

interface RepoDeleteTargetPrototype : RepoDeleteTarget, DeleteTarget, RepoIdentifiedRequest {
    override fun deleteTarget(msisdn: Long): Observable<Either<ApiException, Long>> =
        identified { authToken -> requestDeleteTarget(authToken, msisdn).ioScheduler() }
}
