/*
 * Results fed back to the screen: GetZones holds the same Either that Interactor.getZones emits,
 * while Navigate carries no data.
 */
package kt.ui.tabs.zones.zones

import kotlin.Pair
import kt.api.client.ApiException
import kt.api.model.Targets
import kt.api.model.Zones
import kt.lib.either.Either

internal sealed class Product {

    data class GetZones(val result: Either<ApiException, Pair<Zones, Targets>>): Product()
    object Navigate: Product()
}
