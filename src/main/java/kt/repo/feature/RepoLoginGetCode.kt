/*
 * Contract for requesting a code for an msisdn; the Either's value side is Unit.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.lib.either.Either

interface RepoLoginGetCode {
    fun loginMsisdn(msisdn: Long): Observable<Either<ApiException, Unit>>
}
