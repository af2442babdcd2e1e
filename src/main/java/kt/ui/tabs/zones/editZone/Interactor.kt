/*
 * Holds the edit-zone screen's outside operations as function-typed fields. Zone saves and deletes
 * return Either an ApiException or the result, and the location calls stream a
 * RequestLocationResult or Unit.
 */
package kt.ui.tabs.zones.editZone

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Zone
import kt.api.model.ZonePayload
import kt.lib.either.Either

class Interactor(
        val addZone: (zone: ZonePayload) -> Observable<Either<ApiException, Zone>>,
        val editZone: (zoneId: Long, zone: ZonePayload) -> Observable<Either<ApiException, Zone>>,
        val deleteZone: (zoneId: Long) -> Observable<Either<ApiException, Unit>>,
        val tryReadLastLocation: () -> Observable<out RequestLocationResult>,
        val requestLocation: () -> Observable<Unit>
)
