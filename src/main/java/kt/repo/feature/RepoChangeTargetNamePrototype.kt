/*
 * Provides changeTargetName as a default method that joins the PutTargetName request to
 * RepoIdentifiedRequest, so any class mixing these in gets the rename without writing it.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.app.model.MSISDN
import kt.api.client.ApiException
import kt.api.model.PradTarget
import kt.api.request.targets.PutTargetName
import kt.lib.either.Either
import kt.lib.rx.ioScheduler

internal interface RepoChangeTargetNamePrototype : RepoChangeTargetName, PutTargetName, RepoIdentifiedRequest {
    /**
     * The session id from identified is sent with the MSISDN and new name, and ioScheduler wraps
     * the request.
     */
    override fun changeTargetName(msisdn: MSISDN, name: String): Observable<Either<ApiException, PradTarget>> =
            identified { sessionId -> ioScheduler(requestPutTargetName(sessionId, msisdn, name)) }
}
