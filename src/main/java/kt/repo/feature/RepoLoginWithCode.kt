/*
 * Contract for logging in with an msisdn and code, yielding a Long and String pair.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.lib.either.Either

interface RepoLoginWithCode {
    fun loginWithCode(msisdn: Long, code: String): Observable<Either<ApiException, Pair<Long, String>>>
}
