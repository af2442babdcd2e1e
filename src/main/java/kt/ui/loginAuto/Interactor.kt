/*
 * Groups the three operations effectCreator calls: clear the stored token, write credentials, and
 * run a login that yields either an ApiException or an msisdn/token pair.
 */
package kt.ui.loginAuto

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.lib.either.Either

class Interactor(val clearAuthToken: () -> Unit,
                 val writeAuth: (msisdn: Long, authToken: String) -> Unit,
                 val loginAuto: () -> Observable<Either<ApiException, Pair<Long, String>>>)
