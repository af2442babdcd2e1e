/*
 * Converts zones between the model types and org.json objects in both directions: toJson builds a
 * request body from a ZonePayload, while the tryFrom extensions unwrap a "zones" or "zone" wrapper
 * and pass each zone object to tryZone. Both directions tie the "type" string to the ZoneShape
 * subtype and "follow_mode" to the ZoneFollowMode subtype, so a change on one side must be matched
 * on the other.
 */
package kt.api.mapper.impl

import kt.api.mapper.RequestMapper
import kt.api.model.Zone
import kt.api.model.ZoneFollowMode
import kt.api.model.ZonePayload
import kt.api.model.ZoneShape
import kt.api.model.Zones
import org.json.JSONObject

interface ZonesMapper : CoordinateMapper, RequestMapper {

    fun toJson(zonePayload: ZonePayload): JSONObject {
        val notificationEnabled = zonePayload.notificationEnabled
        val name = zonePayload.name

        val type = when (zonePayload.shape) {
            is ZoneShape.Circle -> ZoneShape.Enum.CIRCLE.string
            is ZoneShape.Polygon -> ZoneShape.Enum.POLYGON.string
        }
        // A circle writes its center through the coordinate toJson plus a radius, while polygon
        // points are written inline as lat/lon objects; tryZone reads both back with
        // tryCoordinate.
        val location = when (zonePayload.shape) {
            is ZoneShape.Circle -> json(
                "center" to toJson(zonePayload.shape.center),
                "radius" to zonePayload.shape.radius
            )
            is ZoneShape.Polygon -> json(
                "points" to zonePayload.shape.points.map { json("lat" to it.lat, "lon" to it.lon) }
            )
        }

        val followMode = when (zonePayload.followMode) {
            is ZoneFollowMode.Selected -> ZoneFollowMode.Enum.SELECTED.string
            is ZoneFollowMode.All -> ZoneFollowMode.Enum.ALL.string
        }
        // Only Selected carries ids, so for All the "follow" value is null.
        val follow = when (zonePayload.followMode) {
            is ZoneFollowMode.Selected -> zonePayload.followMode.follow
            ZoneFollowMode.All -> null
        }

        return json(
            "notification_enabled" to notificationEnabled,
            "name" to name,
            "type" to type,
            "location" to location,
            "follow_mode" to followMode,
            "follow" to follow
        )
    }

    // Parses a single zone object; the "location" layout depends on the "type" field.
    private fun JSONObject.tryZone(): Zone =
        tryObject {
            val id = tryLong("id")
            val square = tryDouble("square")
            val name = tryString("name")
            val notification = tryBool("notification_enabled")
            // The parsed type decides which layout is read inside "location": center and radius
            // for CIRCLE, a points array for POLYGON.
            val shape = when (tryEnum("type", ZoneShape.Enum::class.java)) {
                ZoneShape.Enum.CIRCLE -> tryObject("location") {
                    ZoneShape.Circle(
                        tryObject("center") { tryCoordinate() },
                        radius = tryDouble("radius")
                    )
                }
                ZoneShape.Enum.POLYGON -> tryObject("location") {
                    ZoneShape.Polygon(
                        tryArray("points") { tryCoordinate() }
                    )
                }
            }
            val followMode = when (tryEnum("follow_mode", ZoneFollowMode.Enum::class.java)) {
                // The "follow" id list is read only in SELECTED mode; for ALL the field is not
                // read.
                ZoneFollowMode.Enum.SELECTED -> ZoneFollowMode.Selected(tryLongArray("follow"))
                ZoneFollowMode.Enum.ALL -> ZoneFollowMode.All
            }
            val payload = ZonePayload(
                name = name,
                notificationEnabled = notification,
                shape = shape,
                followMode = followMode
            )
            // id and square are read only when parsing and wrap the same payload fields that
            // toJson writes.
            return@tryObject Zone(
                id = id,
                square = square,
                payload = payload
            )
        }

    /**
     * The list is expected at zones.items, and each element goes through tryZone.
     */
    infix fun Zones.Companion.tryFrom(json: JSONObject): Zones =
        json.tryObject("zones") {
            Zones(tryArray("items") { tryZone() })
        }

    infix fun Zone.Companion.tryFrom(json: JSONObject): Zone =
        json.tryObject("zone") { tryZone() }

}
