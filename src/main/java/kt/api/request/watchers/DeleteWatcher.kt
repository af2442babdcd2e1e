/*
 * Deletes the watcher with the given msisdn and emits that same msisdn, so callers learn which
 * watcher was removed rather than what the reply held.
 */
package kt.api.request.watchers

import io.reactivex.Observable
import kt.api.client.ApiMain
import kt.api.mapper.ResponseMapper

interface DeleteWatcher : ApiMain {

    val mapper: ResponseMapper

    fun requestDeleteWatcher(sessionId: String, msisdn: Long): Observable<Long> {
        return mapper.run {
            apiMain.deleteWatcher(sessionId, msisdn)
                    .handleErrors()
                    .map {
                        msisdn
                    }
        }
    }
}
