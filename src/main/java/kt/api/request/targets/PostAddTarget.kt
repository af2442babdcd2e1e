package kt.api.request.targets

import io.reactivex.Observable
import kt.api.client.ApiMain
import kt.api.mapper.impl.TargetsMapper
import kt.api.model.PradTarget

internal interface PostAddTarget: ApiMain {

    val mapper: TargetsMapper

    fun requestPostAddTarget(sessionId: String, msisdn: Long, name: String): Observable<PradTarget> {

        // The Long msisdn goes into the body under the "msisdn" key along with name; the reply is
        // parsed as a PradTarget.
        val json = mapper.json(
            "msisdn" to msisdn,
            "name" to name
        ).toString()

        return with(mapper) {
            apiMain.postAddTarget(sessionId, json)
                .handleErrors()
                .map { PradTarget.tryFrom(it) }
        }

    }

}
