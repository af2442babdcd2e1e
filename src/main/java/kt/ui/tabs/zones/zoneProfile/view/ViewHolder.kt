/*
 * Holds the two kinds of rows in a zone profile's event list: one bound to a single geo event and
 * one bound to a day header. The sealed base has a private constructor, which limits the kinds to
 * these nested classes, so code that switches on a ViewHolder can cover both. Each holder gives
 * its view full-width, content-height list params once. After that, update fills the view each
 * time the row is bound.
 */
package kt.ui.tabs.zones.zoneProfile.view

import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import kt.R
import kt.api.model.GeoEvent
import kt.api.model.GeoEventPayload
import kt.api.model.GeoEventZoneType
import kt.api.model.makeString
import kt.lib.format.toMsisdn
import kt.lib.time.toDmmm
import kt.lib.time.toHHmm

sealed class ViewHolder private constructor(view: View) : RecyclerView.ViewHolder(view) {

    class EventViewHolder(private val view: GeoEventView) : ViewHolder(view) {
        init {
            view.layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        }

        fun update(geoEvent: GeoEvent) {
            // Every branch sets both the icon and the message, so a recycled row never keeps the
            // previous event's values.
            when (geoEvent.payload) {
                is GeoEventPayload.Zone -> {
                    when (geoEvent.payload.event) {
                        GeoEventZoneType.ENTERED -> {
                            view.icon.setImageResource(R.drawable.ic_zone_enter)
                            view.message.text = view.resources.getString(R.string.zone_profile_event_enter)
                        }
                        GeoEventZoneType.LEFT -> {
                            view.icon.setImageResource(R.drawable.ic_zone_exit)
                            view.message.text = view.resources.getString(R.string.zone_profile_event_exit)
                        }
                    }
                }
                is GeoEventPayload.ForceLocationSuccess -> {
                    view.icon.setImageResource(R.drawable.ic_location)
                    view.message.text = view.resources.getString(R.string.event_force_location_success)
                }
                is GeoEventPayload.ForceLocationFail -> {
                    view.icon.setImageResource(R.drawable.ic_location_cancel)
                    view.message.text = view.resources.getString(R.string.event_force_location_failed)
                }
                is GeoEventPayload.Location -> {
                    view.icon.setImageResource(R.drawable.ic_location)
                    // Unlike the other cases, the message here is built from the event's address
                    // instead of a fixed string resource.
                    view.message.text = geoEvent.payload.address.makeString()
                }
            }

            view.time.text = geoEvent.time.toHHmm()
            // Only a null name falls back to the formatted msisdn; a non-null name is shown as it
            // is, even if it is empty.
            view.name.text = if (geoEvent.target.name == null) geoEvent.target.msisdn.toMsisdn()
            else geoEvent.target.name
        }
    }

    class DayViewHolder(val view: DayView) : ViewHolder(view) {
        init {
            view.layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        }

        fun update(time: Long) {
            view.time.text = time.toDmmm()
        }
    }
}
