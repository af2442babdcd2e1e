/*
 * Results fed back into the target-on-map reducers: each API outcome arrives as an Either with
 * ApiException on the left, and Continue carries no data.
 */
package kt.ui.tabs.main.targetOnMap

import kt.api.client.ApiException
import kt.api.model.GeoEvents
import kt.api.model.GeoResponse
import kt.lib.either.Either

//region product

sealed class Product {
  data class GetLocation(
    val result: Pair<Either<ApiException, GeoResponse>, Boolean>
  ) : Product()

  data class GetGeoEvents(
    val result: Either<ApiException, GeoEvents>
  ) : Product()

  data class GetGeoEventsBeforeId(
    val result: Either<ApiException, GeoEvents>
  ) : Product()

  object Continue : Product()
}

//endregion
