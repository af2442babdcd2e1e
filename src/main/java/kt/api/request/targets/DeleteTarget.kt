/*
 * Deletes a target on the server by msisdn and echoes that msisdn back.
 */
package kt.api.request.targets

import io.reactivex.Observable
import kt.api.client.ApiMain
import kt.api.mapper.ResponseMapper

interface DeleteTarget : ApiMain {

    val mapper: ResponseMapper

    /**
     * mapper.run brings the mapper's handleErrors extension into scope, and each emitted value is
     * replaced by the msisdn passed in.
     */
    fun requestDeleteTarget(sessionId: String, msisdn: Long): Observable<Long> {
        return mapper.run {
            apiMain.deleteTarget(sessionId, msisdn)
                    .handleErrors()
                    .map { msisdn }
        }
    }
}
