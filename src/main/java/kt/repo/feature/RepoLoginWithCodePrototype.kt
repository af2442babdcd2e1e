/*
 * Implements loginWithCode by sending msisdn and code through requestPostAuthSecure inside
 * handleEmergency, with ioScheduler around the call, then mapping each response to its msisdn and
 * sessionId pair.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.request.auth.PostAuthSecure
import kt.lib.either.Either
import kt.lib.rx.ioScheduler

interface RepoLoginWithCodePrototype : RepoLoginWithCode, PostAuthSecure, RepoEmergency {
    override fun loginWithCode(msisdn: Long, code: String): Observable<Either<ApiException, Pair<Long, String>>> =
        handleEmergency {
            ioScheduler(requestPostAuthSecure(msisdn, code)).map { it.msisdn to it.sessionId }
        }
}
