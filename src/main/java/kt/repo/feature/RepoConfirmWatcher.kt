/*
 * Declares setting a watcher's confirmed flag by MSISDN, yielding either an ApiException or the
 * updated Watcher.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.app.model.MSISDN
import kt.api.client.ApiException
import kt.api.model.Watcher
import kt.lib.either.Either

interface RepoConfirmWatcher {
    fun confirmWatcher(msisdn: MSISDN, isConfirmed: Boolean): Observable<Either<ApiException, Watcher>>
}
