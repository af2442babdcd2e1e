/*
 * Contract for fetching Watchers, returned as an Observable of Either.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Watchers
import kt.lib.either.Either

interface RepoGetWatchers {
    fun getWatchers(): Observable<Either<ApiException, Watchers>>
}
