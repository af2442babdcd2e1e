/*
 * Mirrors the target-avatar variant for watchers: changeWatcherAvatar gets a default body from the
 * PostWatcherAvatar request combined with RepoIdentifiedRequest, so implementers only mix in these
 * interfaces.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.app.model.MSISDN
import java.io.File
import kt.api.client.ApiException
import kt.api.model.Avatars
import kt.api.request.watchers.PostWatcherAvatar
import kt.lib.either.Either
import kt.lib.rx.ioScheduler

internal interface RepoChangeWatcherAvatarPrototype : RepoChangeWatcherAvatar, PostWatcherAvatar, RepoIdentifiedRequest {
    /**
     * identified provides the session id, the MSISDN and File go through unchanged, and
     * ioScheduler wraps the request before it is returned.
     */
    override fun changeWatcherAvatar(msisdn: MSISDN, avatar: File): Observable<Either<ApiException, Avatars>> =
            identified { sessionId -> ioScheduler(requestPostWatcherAvatar(sessionId, msisdn, avatar)) }
}
