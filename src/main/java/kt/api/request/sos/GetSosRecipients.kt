/*
 * Fetches the session's SOS recipients, passes the reply through the mapper's error handling and
 * parses it into a SosList.
 */
package kt.api.request.sos

import io.reactivex.Observable
import kt.api.client.ApiMain
import kt.api.mapper.impl.SosMapper
import kt.api.model.SosList

internal interface GetSosRecipients: ApiMain {

    val mapper: SosMapper

    fun requestGetSosRecipients(sessionId: String): Observable<SosList> {

        return with(mapper) {
            apiMain.getSosRecipients(sessionId)
                .handleErrors()
                .map { SosList.tryFromSosList(it) }
        }

    }

}
