/*
 * Implements loginMsisdn by calling requestPostCode with the msisdn, wrapped by ioScheduler,
 * inside handleEmergency without reading any stored token.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.request.auth.PostCode
import kt.lib.either.Either
import kt.lib.rx.ioScheduler

interface RepoLoginGetCodePrototype : RepoLoginGetCode, PostCode, RepoEmergency {
    override fun loginMsisdn(msisdn: Long): Observable<Either<ApiException, Unit>> =
        handleEmergency { ioScheduler(requestPostCode(msisdn)) }
}
