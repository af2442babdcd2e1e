package kt.ui.tabs.main.targetOnMap

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kt.api.client.ApiException
import kt.api.client.ResponseStatus
import kt.api.model.GeoResponse
import kt.lib.either.Either
import kt.lib.either.Failure
import kt.lib.either.Success

/**
 * Seconds between two geo response requests, and how many are made before a still waiting answer
 * is passed on.
 */
const val geoResponsePollSeconds = 3L
const val geoResponsePollCount = 20L

/**
 * Successful locations counted before the rate-us dialog is offered (once).
 */
const val rateUsLocationDetectCount = 3

/**
 * Asks again every geoResponsePollSeconds while the target has no fix yet (status
 * WAITING_COORDINATES or no location) and emits only the first other answer, an error included.
 * After geoResponsePollCount waiting answers the last one is emitted.
 */
fun pollGeoResponse(
    request: () -> Observable<Either<ApiException, GeoResponse>>,
    scheduler: Scheduler = Schedulers.computation()
): Observable<Either<ApiException, GeoResponse>> =
    Observable.defer(request)
        .repeatWhen { it.delay(geoResponsePollSeconds, TimeUnit.SECONDS, scheduler) }
        .take(geoResponsePollCount)
        .takeUntil { !it.isWaiting() }
        .takeLast(1)

private fun Either<ApiException, GeoResponse>.isWaiting() = when (this) {
    is Success -> value.location == null
    is Failure -> (value as? ApiException.Identified)?.status == ResponseStatus.WAITING_COORDINATES
}
