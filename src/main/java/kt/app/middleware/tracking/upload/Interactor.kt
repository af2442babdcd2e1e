package kt.app.middleware.tracking.upload

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.SendCoordinates
import kt.app.model.inUse.Location
import kt.lib.either.Either

/**
 * The stored fixes (read the oldest first, delete up to a time) and the request that sends them.
 */
class Interactor(
    val readLocations: (beforeTime: Long, limit: Int) -> List<Location>,
    val deleteLocations: (beforeTime: Long) -> Unit,
    val apiRequest: (SendCoordinates) -> Observable<Either<ApiException, Unit>>
)
