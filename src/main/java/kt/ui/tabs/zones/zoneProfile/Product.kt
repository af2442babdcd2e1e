/*
 * Wraps the Either results of the two event loads, one case per Interactor function.
 */
package kt.ui.tabs.zones.zoneProfile

import kt.api.client.ApiException
import kt.api.model.GeoEvents
import kt.lib.either.Either

sealed class Product {

    data class GetGeoEvents(val result: Either<ApiException, GeoEvents>) : Product()
    data class GetGeoEventsBeforeId(val result: Either<ApiException, GeoEvents>) : Product()

}
