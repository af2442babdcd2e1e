/*
 * Binds one track point row. update writes the 1-based index, the address or an empty string, and
 * a time line whose form depends on whether the point falls on the current day.
 */
package kt.ui.tabs.main.targetTrack.view.track

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kt.R
import kt.api.model.makeString
import kt.lib.time.isSameDay
import kt.lib.time.toMillis
import kt.lib.time.toSeconds
import kt.ui.tabs.main.targetTrack.IndexedTrackPoint

sealed class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    class TrackPointViewHolder(val view: TrackPointView) : ViewHolder(view) {

        /**
         * Each holder builds its formatters once and reuses them on every bind.
         */
        private val dateFormatFull     = SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.getDefault())
        private val dateFormatTime     = SimpleDateFormat("HH:mm", Locale.getDefault())

        init {
            // The row is created without a parent, so RecyclerView layout params are set here.
            view.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT)
        }

        fun update(point: IndexedTrackPoint) {
            view.trackPoint.text = (point.index + 1).toString()
            view.trackAddress.text = point.address?.makeString() ?: ""
            // A point from today at 14:05 gives the today string plus ", 14:05". An older point
            // gives the full dd.MM.yyyy, HH:mm pattern.
            val suffix  = if (point.timestamp.isSameDay(System.currentTimeMillis().toSeconds())) view.resources.getString(R.string.location_today) + ", ${dateFormatTime.format(Date(point.timestamp.toMillis()))}" else dateFormatFull.format(Date(point.timestamp.toMillis()))
            // If timestamp_last is at 14:40, the line ends with " - 14:40". If it is null, nothing
            // is added.
            view.trackDate.text = "$suffix${point.timestamp_last?.let { " - ${dateFormatTime.format(Date(it.toMillis()))}" } ?: ""}"
        }
    }
}
