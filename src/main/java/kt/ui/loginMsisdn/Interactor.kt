/*
 * Supplies the number-entry dependencies as functions; requestCode returns an Observable of Either
 * with ApiException on the left.
 */
package kt.ui.loginMsisdn

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.lib.either.Either

class Interactor(
    val clearAuthToken: () -> Unit,
    val requestCode: (Long) -> Observable<Either<ApiException, Unit>>
)
