/*
 * Turns a JSON response into Tracks: the tracks object supplies a count and an items array, and
 * each item becomes a TrackPoint whose nested address goes through the inherited tryAddress.
 */
package kt.api.mapper.impl

import kt.api.mapper.RequestMapper
import kt.api.mapper.ResponseMapper
import kt.api.model.LocationStatus
import kt.api.model.TrackPoint
import kt.api.model.Tracks
import org.json.JSONObject

interface TracksMapper : AddressMapper, RequestMapper, ResponseMapper {

    /**
     * Declared as an infix extension on the Tracks companion, so callers with this mapper in scope
     * can write Tracks tryFrom json.
     */
    infix fun Tracks.Companion.tryFrom(json: JSONObject): Tracks {
        return json.tryObject("tracks") {
            Tracks(
                 count = tryLong("count"),
                 items = tryArray("items") { tryTrackPoint() }
            )
        }
    }

    /**
     * Runs once per element of items; the location_status text is turned into a LocationStatus
     * through toEnum.
     */
    private fun JSONObject.tryTrackPoint() =
        tryObject {
            // Only timestamp_last and address are read with the OrNull readers.
            TrackPoint(
                id = tryLong("id"),
                timestamp = tryLong("timestamp"),
                timestamp_last = tryLongOrNull("timestamp_last"),
                lon = tryDouble("lon"),
                lat = tryDouble("lat"),
                locationStatus = tryString("location_status").toEnum(LocationStatus::class.java),
                address = tryObjectOrNull("address") { tryAddress() }
            )
        }
}
