/*
 * Gives changeWatcherName a default implementation by combining the PutWatcherName request with
 * RepoIdentifiedRequest, so an implementing class only needs these interfaces mixed in.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.app.model.MSISDN
import kt.api.client.ApiException
import kt.api.model.Watcher
import kt.api.request.watchers.PutWatcherName
import kt.lib.either.Either
import kt.lib.rx.ioScheduler

internal interface RepoChangeWatcherNamePrototype : RepoChangeWatcherName, PutWatcherName, RepoIdentifiedRequest {
    /**
     * The session id supplied by identified travels with the MSISDN and name, and ioScheduler
     * wraps the request.
     */
    override fun changeWatcherName(msisdn: MSISDN, name: String): Observable<Either<ApiException, Watcher>> =
            identified { sessionId -> ioScheduler(requestPutWatcherName(sessionId, msisdn, name)) }
}
