/*
 * Logs out the current session: the lambda given to identified receives the session id and issues
 * requestPostLogout under ioScheduler, so postLogout itself needs no arguments.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.request.common.PostLogout
import kt.lib.either.Either
import kt.lib.rx.ioScheduler

interface RepoPostLogoutPrototype : RepoPostLogout, PostLogout, RepoIdentifiedRequest {
    override fun postLogout(): Observable<Either<ApiException, Unit>> = identified { ioScheduler(requestPostLogout(it)) }

    override fun requestPostLogout(sessionId: String): Observable<Unit> =
            super.requestPostLogout(sessionId)
}
