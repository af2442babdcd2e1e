/*
 * Compares two tracks for the list adapter's diff. A row at the same index is updated in place
 * when any of its point's fields, such as the address or a timestamp, differs.
 */
package kt.ui.tabs.main.targetTrack.view.track

import kt.lib.ui.DiffCallback
import kt.ui.tabs.main.targetTrack.IndexedTrackPoint

class DiffUtils(
    oldList: List<IndexedTrackPoint>,
    newList: List<IndexedTrackPoint>
) : DiffCallback<IndexedTrackPoint>(oldList, newList) {

    /**
     * Rows match by their place in the track.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].index == newList[newItemPosition].index

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]
}
