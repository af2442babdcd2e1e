/*
 * Replaces the session's SOS recipients with the given references and parses the reply into the
 * resulting SosList.
 */
package kt.api.request.sos

import io.reactivex.Observable
import kt.api.client.ApiMain
import kt.api.mapper.impl.SosMapper
import kt.api.model.SosList
import kt.api.model.SosRecipientRef

internal interface PutSosRecipients: ApiMain {

    val mapper: SosMapper

    fun requestPutSosRecipients(sessionId: String, sosRecipients: List<SosRecipientRef>): Observable<SosList> {

        // Each reference is serialized on its own by the mapper, and the results go under
        // "sos_list" in list order.
        val json = mapper.json(
            "sos_list" to sosRecipients.map { mapper.toJson(it) }
        ).toString()

        return with(mapper) {
            apiMain.putSosRecipients(sessionId, json)
                .handleErrors()
                .map { SosList.tryFromItems(it) }
        }

    }

}
