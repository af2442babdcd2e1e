/*
 * Removes a watcher in the current session: identified supplies the session id, and
 * requestDeleteWatcher runs with the msisdn under ioScheduler; its Long reply or an ApiException
 * is returned as Either.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.request.watchers.DeleteWatcher
import kt.lib.either.Either
import kt.lib.rx.ioScheduler

interface RepoRemoveWatcherPrototype : RepoRemoveWatcher, DeleteWatcher, RepoIdentifiedRequest {
    override fun removeWatcher(msisdn: Long): Observable<Either<ApiException, Long>> =
            identified { ioScheduler(requestDeleteWatcher(it, msisdn)) }

    override fun requestDeleteWatcher(sessionId: String, msisdn: Long): Observable<Long> =
            super.requestDeleteWatcher(sessionId, msisdn)
}
