package kt.ui.tabs.main.targetTrack

import kt.api.model.Address
import kt.ui.tabs.main.targetTrack.clusterizer.Clusterizer

/**
 * A track point with its place in the day's track; index 0 is the first point and is shown as "1".
 */
data class IndexedTrackPoint(
    val index: Int,
    override val lat: Double,
    override val lon: Double,
    val address: Address?,
    val timestamp: Long,
    val timestamp_last: Long?
) : Clusterizer.Point(lat, lon)
