/*
 * Sets a watcher's confirmed flag by sending a one-field JSON body, and turns the reply into a
 * Watcher.
 */
package kt.api.request.watchers

import io.reactivex.Observable
import kt.api.client.ApiMain
import kt.api.mapper.impl.WatchersMapper
import kt.api.model.Watcher

interface PutWatcherConfirmed : ApiMain {

    val mapper: WatchersMapper

    /**
     * The watcher is picked by msisdn; the reply is turned into the updated Watcher.
     */
    fun requestPutWatcherConfirmed(sessionId: String, msisdn: Long, isConfirmed: Boolean): Observable<Watcher> {
        return mapper.run {
            // The body comes from the mapper's json helper, keyed confirmed with the given flag,
            // and is sent as a string; the error step runs before the Watcher mapping.
            apiMain.putWatcherConfirmed(
                    sessionId,
                    msisdn,
                    json("confirmed" to isConfirmed)
                            .toString()
            )
                    .handleErrors()
                    .map { Watcher tryFrom it }
        }
    }

}
