/*
 * Contract for posting a push token, giving Unit on success or an ApiException.
 */
package kt.repo.feature

import io.reactivex.Observable
import kotlin.Unit
import kt.api.client.ApiException
import kt.lib.either.Either

interface RepoPostMobileDevices {
    fun postMobileDevices(pushToken: String): Observable<Either<ApiException, Unit>>
}
