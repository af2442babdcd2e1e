/*
 * Registers a push token in the current session: identified supplies the session id, and
 * requestPostMobileDevices runs under ioScheduler with the token.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.request.common.PostMobileDevices
import kt.lib.either.Either
import kt.lib.rx.ioScheduler

interface RepoPostMobileDevicesPrototype : RepoPostMobileDevices, PostMobileDevices, RepoIdentifiedRequest {
    override fun postMobileDevices(pushToken: String): Observable<Either<ApiException, Unit>> =
            identified { ioScheduler(requestPostMobileDevices(it, pushToken)) }

    /**
     * The PostMobileDevices parameter is named uid, but postMobileDevices always fills it with the
     * push token.
     */
    override fun requestPostMobileDevices(sessionId: String, uid: String): Observable<Unit> =
            super.requestPostMobileDevices(sessionId, uid)
}
