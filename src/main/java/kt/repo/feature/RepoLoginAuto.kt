/*
 * Contract for an automatic login yielding a Long and String pair.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.lib.either.Either

interface RepoLoginAuto {
    fun loginAuto(): Observable<Either<ApiException, Pair<Long, String>>>
}
