/*
 * Loads the session's targets, running the reply through the mapper's error handling before
 * parsing it into Targets.
 */
package kt.api.request.targets

import io.reactivex.Observable
import kt.api.client.ApiMain
import kt.api.mapper.impl.TargetsMapper
import kt.api.model.Targets

interface GetTargets: ApiMain {

    val mapper: TargetsMapper

    fun requestGetTargets(sessionId: String): Observable<Targets> {

        return with(mapper) {
            apiMain.getTargets(sessionId)
                .handleErrors()
                .map { Targets.tryFrom(it) }
        }

    }

}
