/*
 * Contract for sending a SendCoordinates value, with Unit as the Either's value type.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.SendCoordinates
import kt.lib.either.Either

interface RepoPostCoordinates {
    fun postCoordinates(sendCoordinates: SendCoordinates): Observable<Either<ApiException, Unit>>
}
