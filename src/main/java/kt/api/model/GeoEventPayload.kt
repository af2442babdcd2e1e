/*
 * Sealed variants of a geo event payload, so a when over them can be exhaustive; Enum names one
 * constant per variant.
 */
package kt.api.model

sealed class GeoEventPayload {
    enum class Enum {
        FORCE_LOCATION_SUCCESS,
        FORCE_LOCATION_FAIL,
        ZONE,
        LOCATION
    }

    data class ForceLocationSuccess(
        val coordinate: Coordinate,
        val address: Address?,
    ) : GeoEventPayload()

    /**
     * An object, since a failed forced location carries no fields.
     */
    object ForceLocationFail : GeoEventPayload()

    data class Zone(
        val zoneId: Long,
        val zoneName: String,
        val event: GeoEventZoneType
    ) : GeoEventPayload()

    data class Location(
        val coordinate: Coordinate,
        val address: Address,
    ) : GeoEventPayload()
}
