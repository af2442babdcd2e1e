/*
 * Implements postCoordinates by passing the String from identified and the given SendCoordinates
 * to requestPostCoordinates, wrapped by ioScheduler; the lambda captures sendCoordinates and uses
 * it as given.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.SendCoordinates
import kt.api.request.sendCoordinates.PostCoordinates
import kt.lib.either.Either
import kt.lib.rx.ioScheduler

interface RepoPostCoordinatesPrototype : RepoPostCoordinates, PostCoordinates, RepoIdentifiedRequest {
    override fun postCoordinates(sendCoordinates: SendCoordinates): Observable<Either<ApiException, Unit>> =
        identified { ioScheduler(requestPostCoordinates(it, sendCoordinates)) }
}
