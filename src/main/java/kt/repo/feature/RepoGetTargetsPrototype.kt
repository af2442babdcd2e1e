/*
 * Fetches targets through identified, which supplies a String to requestGetTargets; that call is
 * wrapped by ioScheduler and returned as an Either.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Targets
import kt.api.request.targets.GetTargets
import kt.lib.either.Either
import kt.lib.rx.ioScheduler

interface RepoGetTargetsPrototype : RepoGetTargets, GetTargets, RepoIdentifiedRequest {
    override fun getTargets(): Observable<Either<ApiException, Targets>> =
        identified { ioScheduler(requestGetTargets(it)) }
}
