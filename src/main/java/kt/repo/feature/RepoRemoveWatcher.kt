/*
 * Contract for removing one watcher by msisdn, returning a Long.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.lib.either.Either

interface RepoRemoveWatcher {
    fun removeWatcher(msisdn: Long): Observable<Either<ApiException, Long>>
}
