/*
 * Gives changeTargetAvatar a default body by pairing the PostTargetAvatar request with
 * RepoIdentifiedRequest, so an implementer gets the upload logic just by mixing in these
 * interfaces.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.app.model.MSISDN
import java.io.File
import kt.api.client.ApiException
import kt.api.model.Avatars
import kt.api.request.targets.PostTargetAvatar
import kt.lib.either.Either
import kt.lib.rx.ioScheduler

internal interface RepoChangeTargetAvatarPrototype : RepoChangeTargetAvatar, PostTargetAvatar, RepoIdentifiedRequest {
    /**
     * identified hands in the session id, the MSISDN and File are passed on unchanged, and
     * ioScheduler wraps the request.
     */
    override fun changeTargetAvatar(msisdn: MSISDN, avatar: File): Observable<Either<ApiException, Avatars>> =
            identified { sessionId -> ioScheduler(requestPostTargetAvatar(sessionId, msisdn, avatar)) }
}
