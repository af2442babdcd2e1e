/*
 * Converts Coordinate values to and from JSON objects keyed "lat" and "lon", using inherited
 * mapper helpers.
 */
package kt.api.mapper.impl

import kt.api.mapper.RequestMapper
import kt.api.mapper.ResponseMapper
import kt.api.model.Coordinate
import org.json.JSONObject

interface CoordinateMapper : RequestMapper, ResponseMapper {

    fun toJson(coordinate: Coordinate) = json (
        "lat" to coordinate.lat,
        "lon" to coordinate.lon
    )

    /**
     * Reads the same keys toJson writes, so renaming one side breaks round-tripping.
     */
    fun JSONObject.tryCoordinate() = tryObject {
        Coordinate(
            lat = tryDouble("lat"),
            lon = tryDouble("lon")
        )
    }

}
