/*
 * Contract for logging out, reporting only success or an ApiException.
 */
package kt.repo.feature

import io.reactivex.Observable
import kotlin.Unit
import kt.api.client.ApiException
import kt.lib.either.Either

interface RepoPostLogout {
    fun postLogout(): Observable<Either<ApiException, Unit>>
}
