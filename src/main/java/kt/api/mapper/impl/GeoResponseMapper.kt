/*
 * Maps JSON into a GeoResponse whose location comes from an optional "coordinates" object, using
 * parsing helpers inherited from AddressMapper and RequestMapper.
 */
package kt.api.mapper.impl

import kt.api.mapper.RequestMapper
import kt.api.model.GeoResponse
import kt.api.model.GeoResponseLocation
import kt.api.model.LocationStatus
import org.json.JSONObject

interface GeoResponseMapper : AddressMapper, RequestMapper {

    fun GeoResponse.Companion.tryFrom(json: JSONObject): GeoResponse =
        json.tryObject { GeoResponse(tryGeoRequestLocationOrNull()) }

    fun JSONObject.tryGeoRequestLocationOrNull(): GeoResponseLocation? =
        tryObjectOrNull("coordinates") {
            val time     = tryLong("time")
            // When tryDoubleOrNull yields null, error becomes 0.0.
            val error    = tryDoubleOrNull("error") ?: 0.0
            val show     = tryBool("show")
            val country  = tryString("country")
            val coord    = tryCoordinate()
            val status   = tryString("location_status").toEnum(LocationStatus::class.java)
            val address  = tryObject("address") { tryAddress() }

            // The constructor takes show before error, unlike the order the fields are read above.
            GeoResponseLocation(time, show, error, country, coord, status, address)
        }
}
