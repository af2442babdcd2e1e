/*
 * Declares renaming a watcher identified by MSISDN, answering either an ApiException or the
 * updated Watcher.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.app.model.MSISDN
import kt.api.client.ApiException
import kt.api.model.Watcher
import kt.lib.either.Either

interface RepoChangeWatcherName {
    fun changeWatcherName(msisdn: MSISDN, name: String): Observable<Either<ApiException, Watcher>>
}
