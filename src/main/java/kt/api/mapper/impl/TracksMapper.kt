package kt.api.mapper.impl

import kt.api.mapper.RequestMapper
import kt.api.mapper.ResponseMapper
import kt.api.model.LocationStatus
import kt.api.model.TrackPoint
import kt.api.model.Tracks
import org.json.JSONObject

internal interface TracksMapper : AddressMapper, RequestMapper, ResponseMapper {

    /**
     * count is read from the payload itself, not from the size of items.
     */
    fun Tracks.Companion.tryFrom(json: JSONObject): Tracks {
        return json.tryObject("tracks") {
            Tracks(
                 count = tryLong("count"),
                 items = tryArray("items") { tryTrackPoint() }
            )
        }
    }

    private fun JSONObject.tryTrackPoint() =
        tryObject {
            // JSON keys differ from field names: "id" feeds trackId, "timestamp" feeds trackTime
            // and "lon" feeds lng. Only timestamp_last and address are read with the OrNull
            // readers.
            TrackPoint(
                trackId = tryLong("id"),
                trackTime = tryLong("timestamp"),
                trackTimeLast = tryLongOrNull("timestamp_last"),
                lng = tryDouble("lon"),
                lat = tryDouble("lat"),
                status = tryString("location_status").toEnum(LocationStatus::class.java),
                address = tryObjectOrNull("address") { tryAddress() }
            )
        }
}
