/*
 * Renames the watcher picked by msisdn by sending the new name as a one-field JSON body, and turns
 * the reply into a Watcher.
 */
package kt.api.request.watchers

import io.reactivex.Observable
import kt.api.client.ApiMain
import kt.api.mapper.impl.WatchersMapper
import kt.api.model.Watcher

interface PutWatcherName : ApiMain {

    val mapper: WatchersMapper

    fun requestPutWatcherName(sessionId: String, msisdn: Long, name: String): Observable<Watcher> {
        return mapper.run {
            // json comes from the mapper in the scope of run, and the name is sent as given.
            apiMain.putWatcherName(
                    sessionId,
                    msisdn,
                    json("name" to name)
                            .toString()
            )
                    .handleErrors()
                    .map { Watcher tryFrom it }
        }
    }

}
