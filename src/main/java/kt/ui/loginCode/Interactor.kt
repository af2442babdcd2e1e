/*
 * Groups injected functions for reading the msisdn, requesting a code, timing, logging in with a
 * code and writing the auth token.
 */
package kt.ui.loginCode

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.lib.either.Either

class Interactor(
    val readMsisdn: () -> Long,
    val requestCode: (Long) -> Observable<Either<ApiException, Unit>>,
    val timer: (Long) -> Observable<Long>,
    val loginWithCode: (Long, String) -> Observable<Either<ApiException, Pair<Long, String>>>,
    val authTokenWriter: (String) -> Unit
)
