/*
 * Supplies addTarget as a default method built from the PostAddTarget request and
 * RepoIdentifiedRequest, so a class mixing in these interfaces needs no body of its own.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.app.model.MSISDN
import kt.api.client.ApiException
import kt.api.model.PradTarget
import kt.api.request.targets.PostAddTarget
import kt.lib.either.Either
import kt.lib.rx.ioScheduler

internal interface RepoAddTargetPrototype: RepoAddTarget, PostAddTarget, RepoIdentifiedRequest {
    /**
     * The session id comes from identified, and the PostAddTarget request built with it is wrapped
     * by ioScheduler before being returned.
     */
    override fun addTarget(msisdn: MSISDN, name: String): Observable<Either<ApiException, PradTarget>> =
            identified { sessionId -> ioScheduler(requestPostAddTarget(sessionId, msisdn, name)) }
}
