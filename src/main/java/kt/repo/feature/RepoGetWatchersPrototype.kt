/*
 * Implements getWatchers by handing the String that identified supplies to requestGetWatchers and
 * wrapping that call with ioScheduler.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Watchers
import kt.api.request.watchers.GetWatchers
import kt.lib.either.Either
import kt.lib.rx.ioScheduler

interface RepoGetWatchersPrototype : RepoGetWatchers, GetWatchers, RepoIdentifiedRequest {
    override fun getWatchers(): Observable<Either<ApiException, Watchers>> =
        identified { ioScheduler(requestGetWatchers(it)) }
}
