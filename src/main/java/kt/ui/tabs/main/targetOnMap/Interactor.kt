package kt.ui.tabs.main.targetOnMap

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.GeoEvents
import kt.api.model.GeoResponse
import kt.lib.either.Either

/**
 * geoRequest answers the request's tid; geoResponse answers the location for that tid, paired with
 * whether the rate-us dialog is due.
 */
class Interactor(
    val geoRequest: (msisdn: Long) -> Observable<Either<ApiException, String>>,
    val geoResponse: (tid: String) -> Observable<Pair<Either<ApiException, GeoResponse>, Boolean>>,
    val getGeoEvents: (msisdn: Long) -> Observable<Either<ApiException, GeoEvents>>,
    val getGeoEventsBeforeId: (msisdn: Long, beforeId: Long) -> Observable<Either<ApiException, GeoEvents>>,
    val rateUsShown: () -> Unit,
    val openGooglePlay: () -> Unit
)
