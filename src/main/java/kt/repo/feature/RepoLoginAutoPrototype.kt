/*
 * Implements loginAuto by running requestPostAuthInsecure, wrapped by ioScheduler, inside
 * handleEmergency with no stored token read first, then reducing the response to msisdn and
 * sessionId.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.request.auth.PostAuthInsecure
import kt.lib.either.Either
import kt.lib.rx.ioScheduler

interface RepoLoginAutoPrototype : RepoLoginAuto, PostAuthInsecure, RepoEmergency {
    override fun loginAuto(): Observable<Either<ApiException, Pair<Long, String>>> =
        handleEmergency {
            ioScheduler(requestPostAuthInsecure()).map { it.msisdn to it.sessionId }
        }
}
