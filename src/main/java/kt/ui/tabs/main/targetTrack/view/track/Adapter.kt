/*
 * Feeds a RecyclerView with indexed track points, one TrackPointView row per point. update diffs
 * the current list against the new one, sends the insert, remove and change notifications to the
 * adapter, and then keeps the new list for getItemCount and onBindViewHolder.
 */
package kt.ui.tabs.main.targetTrack.view.track

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import kt.ui.tabs.main.targetTrack.IndexedTrackPoint

class Adapter(val context: Context) : RecyclerView.Adapter<ViewHolder>() {

    var track: List<IndexedTrackPoint> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.TrackPointViewHolder(TrackPointView(parent.context))
    }

    override fun getItemCount() = track.size

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
        // The cast never fails, because onCreateViewHolder only creates TrackPointViewHolder.
        vh as ViewHolder.TrackPointViewHolder
        vh.update(track[position])
    }

    fun update(track: List<IndexedTrackPoint>) {
        val result = DiffUtil.calculateDiff(DiffUtils(this.track, track))
        result.dispatchUpdatesTo(this)
        // The field is replaced only after the diff, because the diff needs the old list.
        this.track = track
    }
}
