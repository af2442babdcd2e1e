/*
 * Renames a target, sending only the new name as JSON with the msisdn passed as its own argument,
 * and parses the reply into a PradTarget.
 */
package kt.api.request.targets

import io.reactivex.Observable
import kt.api.client.ApiMain
import kt.api.mapper.impl.TargetsMapper
import kt.api.model.PradTarget

internal interface PutTargetName: ApiMain {

    val mapper: TargetsMapper

    fun requestPutTargetName(sessionId: String, msisdn: Long, name: String): Observable<PradTarget> {

        val json = mapper.json(
            "name" to name
        ).toString()

        return with(mapper) {
            apiMain.putTargetName(sessionId, msisdn, json)
                .handleErrors()
                .map { PradTarget.tryFrom(it) }
        }

    }

}
