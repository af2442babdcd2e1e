/*
 * Wraps two event loaders as plain functions, each an Observable that yields either an
 * ApiException or GeoEvents.
 */
package kt.ui.tabs.zones.zoneProfile

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.GeoEvents
import kt.lib.either.Either

class Interactor(val getGeoEvents: (Long) -> Observable<Either<ApiException, GeoEvents>>, val getGeoEventsBeforeId: (Long, Long) -> Observable<Either<ApiException, GeoEvents>>)
