/*
 * Declares replacing a target's avatar from a File, yielding either an ApiException or the
 * resulting Avatars for that MSISDN.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.app.model.MSISDN
import java.io.File
import kt.api.client.ApiException
import kt.api.model.Avatars
import kt.lib.either.Either

interface RepoChangeTargetAvatar {
    fun changeTargetAvatar(msisdn: MSISDN, avatar: File): Observable<Either<ApiException, Avatars>>
}
