/*
 * Supplies confirmWatcher as a default method built from the PutWatcherConfirmed request and
 * RepoIdentifiedRequest, so the same call can both set and clear confirmation.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.app.model.MSISDN
import kt.api.client.ApiException
import kt.api.model.Watcher
import kt.api.request.watchers.PutWatcherConfirmed
import kt.lib.either.Either
import kt.lib.rx.ioScheduler

internal interface RepoConfirmWatcherPrototype : RepoConfirmWatcher, PutWatcherConfirmed, RepoIdentifiedRequest {
    /**
     * isConfirmed is forwarded as given, true or false, together with the session id from
     * identified; ioScheduler wraps the request.
     */
    override fun confirmWatcher(msisdn: MSISDN, isConfirmed: Boolean): Observable<Either<ApiException, Watcher>> =
            identified { sessionId -> ioScheduler(requestPutWatcherConfirmed(sessionId, msisdn, isConfirmed)) }
}
