/*
 * Parses JSON into GeoEvents: each entry of "items" becomes a GeoEvent whose payload type is
 * chosen by its "event_type". Parsing of coordinates, addresses and target references comes from
 * the three extended mapper interfaces.
 */
package kt.api.mapper.impl

import kt.api.model.GeoEventPayload
import kt.api.model.GeoEventZoneType
import kt.api.model.GeoEvent
import kt.api.model.GeoEvents
import org.json.JSONObject

interface GeoEventsMapper : AddressMapper, TargetRefMapper, CoordinateMapper {
  fun GeoEvents.Companion.tryFrom(json: JSONObject): GeoEvents = json.tryObject {
    GeoEvents(
      items = tryArray("items") { tryGeoEvent() }
    )
  }

  fun JSONObject.tryGeoEvent(): GeoEvent = tryObject {
    val id = tryLong("id")
    val time = tryLong("time")
    val target = tryObject("target") { tryTargetRef() }
    // The when below has no else branch, so it must cover every constant of this enum.
    val type = tryEnum("event_type", GeoEventPayload.Enum::class.java)
    // The payload shape depends on the event type
    val payload = when (type) {
      // A success event reads its coordinate and an optional address from the nested "coordinates"
      // object.
      GeoEventPayload.Enum.FORCE_LOCATION_SUCCESS -> tryObject(
        "coordinates"
      ) {
        GeoEventPayload.ForceLocationSuccess(
          coordinate = tryCoordinate(),
          address = tryObjectOrNull("address") {
            tryAddress()
          },
        )
      }

      // A failed event carries no data, so no further fields are read.
      GeoEventPayload.Enum.FORCE_LOCATION_FAIL -> GeoEventPayload.ForceLocationFail

      GeoEventPayload.Enum.ZONE -> GeoEventPayload.Zone(
        zoneId = tryLong("zone_id"),
        zoneName = tryString("zone_name"),
        event = tryEnum("event", GeoEventZoneType::class.java)
      )

      // A location event reads its coordinate and a required address directly from the event
      // object.
      GeoEventPayload.Enum.LOCATION -> GeoEventPayload.Location(
        coordinate = tryCoordinate(),
        address = tryAddress()
      )
    }
    GeoEvent(
      id = id,
      time = time,
      target = target,
      payload = payload,
    )
  }
}
