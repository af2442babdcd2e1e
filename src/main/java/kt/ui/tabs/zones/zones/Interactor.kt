/*
 * Wraps the data source: getZones emits either an ApiException or the zones paired with their
 * targets.
 */
package kt.ui.tabs.zones.zones

import io.reactivex.Observable
import kotlin.Pair
import kt.api.client.ApiException
import kt.api.model.Targets
import kt.api.model.Zones
import kt.lib.either.Either

class Interactor(
    val getZones: () -> Observable<Either<ApiException, Pair<Zones, Targets>>>
)
