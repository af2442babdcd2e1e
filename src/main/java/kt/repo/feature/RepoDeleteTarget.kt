/*
 * Declares deleting a target by MSISDN; success carries an MSISDN rather than a target object.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.app.model.MSISDN
import kt.api.client.ApiException
import kt.lib.either.Either

interface RepoDeleteTarget {
    fun deleteTarget(msisdn: MSISDN): Observable<Either<ApiException, MSISDN>>
}
