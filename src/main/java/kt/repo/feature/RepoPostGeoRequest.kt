/*
 * Contract for a geo request about one msisdn, giving a String or an ApiException.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.lib.either.Either

interface RepoPostGeoRequest {
    fun postGeoRequest(msisdn: Long): Observable<Either<ApiException, String>>
}
