/*
 * Declares adding a target: given a MSISDN and a name, the result is either an ApiException or the
 * resulting PradTarget.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.app.model.MSISDN
import kt.api.client.ApiException
import kt.api.model.PradTarget
import kt.lib.either.Either

interface RepoAddTarget {
    fun addTarget(msisdn: MSISDN, name: String): Observable<Either<ApiException, PradTarget>>
}
