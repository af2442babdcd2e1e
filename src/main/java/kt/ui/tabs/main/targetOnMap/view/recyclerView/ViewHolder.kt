/*
 * Two RecyclerView holders share a sealed base: one for geo-event rows and one for day rows. Each
 * sets RecyclerView layout params in its init block, so rows span the list width and wrap their
 * height. Their update methods rebind the same holder to new data. The event holder picks the
 * icon, the title and the message from the payload subtype, then writes the time for every event.
 */
package kt.ui.tabs.main.targetOnMap.view.recyclerView

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kt.R
import kt.api.model.GeoEvent
import kt.api.model.GeoEventPayload
import kt.api.model.GeoEventZoneType
import kt.api.model.makeString
import kt.lib.time.toDmmm
import kt.lib.time.toHHmm

/**
 * The private constructor plus the sealed modifier leave the two nested holders as the only
 * subtypes.
 */
sealed class ViewHolder private constructor(view: View) : RecyclerView.ViewHolder(view) {

    class GeoEventViewHolder(val view: GeoEventView) : ViewHolder(view) {

        init {
            // The row view is built in code without parent params, so it gets match-parent width
            // and wrap-content height here.
            view.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
            )
        }

        fun update(event: GeoEvent) {
            // Each of the four branches sets the icon, the name and the message. A recycled row
            // therefore keeps no text or icon from the event it showed before.
            when (val payload = event.payload) {
                is GeoEventPayload.Location -> {
                    view.icon.setImageResource(R.drawable.ic_location)
                    view.name.text = view.resources.getString(R.string.location_success)
                    view.message.text = payload.address.makeString()
                }
                is GeoEventPayload.Zone -> {
                    // Entering and leaving a zone differ only in icon and title. Both show the
                    // zone name as the message.
                    when (payload.event) {
                        GeoEventZoneType.ENTERED -> {
                            view.icon.setImageResource(R.drawable.ic_zone_enter)
                            view.name.text = view.resources.getString(R.string.zone_profile_event_enter)
                            view.message.text = payload.zoneName
                        }
                        GeoEventZoneType.LEFT -> {
                            view.icon.setImageResource(R.drawable.ic_zone_exit)
                            view.name.text = view.resources.getString(R.string.zone_profile_event_exit)
                            view.message.text = payload.zoneName
                        }
                    }
                }
                is GeoEventPayload.ForceLocationSuccess -> {
                    view.icon.setImageResource(R.drawable.ic_location)
                    view.name.text = view.resources.getString(R.string.location_success)
                    // This address may be null. In that case the message becomes empty rather than
                    // keeping an older row's text.
                    view.message.text = payload.address?.makeString() ?: ""
                }
                is GeoEventPayload.ForceLocationFail -> {
                    view.icon.setImageResource(R.drawable.ic_location_cancel)
                    view.name.text = view.resources.getString(R.string.event_force_location_failed)
                    // A failed forced location has no address, so the message is cleared.
                    view.message.text = ""
                }
            }
            // This is written after the payload switch, so every event row shows its time through
            // toHHmm.
            view.time.text = event.time.toHHmm()
        }
    }

    class DayViewHolder(val view: DayView) : ViewHolder(view) {

        /**
         * This uses the same layout params as event rows, so day rows also span the full width.
         */
        init {
            view.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
            )
        }

        /**
         * The Long time is formatted with toDmmm and written into the view's time label.
         */
        fun update(time: Long) {
            view.time.text = time.toDmmm()
        }
    }
}
