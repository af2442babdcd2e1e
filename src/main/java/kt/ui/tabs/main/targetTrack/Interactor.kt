package kt.ui.tabs.main.targetTrack

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Tracks
import kt.lib.either.Either

/**
 * getTrack answers the target's track for the day starting at dayStart (seconds).
 */
class Interactor(
    val getTrack: (msisdn: Long, dayStart: Long) -> Observable<Either<ApiException, Tracks>>
)
