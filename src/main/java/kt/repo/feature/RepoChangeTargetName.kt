/*
 * Declares renaming a target identified by MSISDN, answering either an ApiException or the updated
 * PradTarget.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.app.model.MSISDN
import kt.api.client.ApiException
import kt.api.model.PradTarget
import kt.lib.either.Either

interface RepoChangeTargetName {
    fun changeTargetName(msisdn: MSISDN, name: String): Observable<Either<ApiException, PradTarget>>
}
