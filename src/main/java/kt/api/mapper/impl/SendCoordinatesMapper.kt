/*
 * Turns a SendCoordinates value into a JSONObject whose items entry holds one nested object per
 * SendLocation, built with the json helper.
 */
package kt.api.mapper.impl

import kt.api.mapper.RequestMapper
import kt.api.mapper.ResponseMapper
import kt.api.model.SendCoordinates
import kt.api.model.SendLocation
import org.json.JSONObject

interface SendCoordinatesMapper: RequestMapper, ResponseMapper {
    fun toJson(sendCoordinates: SendCoordinates): JSONObject {
        // The map call picks the SendLocation overload for each item, so the item order is kept
        // and an empty items list gives an empty list.
        return json(
            "local_time" to sendCoordinates.localTime,
            "items" to sendCoordinates.items.map { toJson(it) }
        )
    }

    fun toJson(sendLocation: SendLocation): JSONObject {
        // The key names written here are the field names of each location object in the output.
        return json(
            "latitude" to sendLocation.latitude,
            "longitude" to sendLocation.longitude,
            "speed" to sendLocation.speed,
            "error" to sendLocation.error,
            "time" to sendLocation.time
        )
    }
}
