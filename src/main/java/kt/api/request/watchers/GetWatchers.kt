/*
 * Loads the session's watchers and turns each reply into a Watchers model.
 */
package kt.api.request.watchers

import io.reactivex.Observable
import kt.api.client.ApiMain
import kt.api.mapper.impl.WatchersMapper
import kt.api.model.Watchers

interface GetWatchers : ApiMain {

    val mapper: WatchersMapper

    fun requestGetWatchers(sessionId: String): Observable<Watchers> {
        return mapper.run {
            // Only the session id is sent; the mapper, as the receiver of run, supplies
            // handleErrors and tryFrom.
            apiMain.getWatchers(sessionId)
                    .handleErrors()
                    .map {
                        Watchers tryFrom it
                    }
        }
    }

}
