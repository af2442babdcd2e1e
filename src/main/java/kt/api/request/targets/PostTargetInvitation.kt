/*
 * Sends an invitation for a target msisdn with no body; only the base ResponseMapper is needed,
 * for its error handling, and the result is Unit.
 */
package kt.api.request.targets

import io.reactivex.Observable
import kt.api.client.ApiMain
import kt.api.mapper.ResponseMapper

internal interface PostTargetInvitation: ApiMain {

    val mapper: ResponseMapper

    fun requestPostTargetInvitation(sessionId: String, msisdn: Long): Observable<Unit> {

        return with(mapper) {
            apiMain.postTargetInvitation(sessionId, msisdn)
                .handleErrors()
                .map { Unit  }
        }

    }

}
