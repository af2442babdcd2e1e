/*
 * Holders for the events list, one per row kind: event, day header, pending watcher and divider.
 * Each binds its data to a view built in code through its own update, and the watcher holder sends
 * the user's taps back to the adapter as Adapter.Action values on the shared observer.
 */
package kt.ui.tabs.main.events.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observer
import kt.R
import kt.api.model.Event
import kt.api.model.EventPayload
import kt.api.model.Watcher
import kt.api.model.makeString
import kt.lib.format.toMsisdn
import kt.lib.time.toDmmm
import kt.lib.time.toHHmm
import kt.ui.tabs.main.targetOnMap.view.recyclerView.GeoEventView
import kt.ui.tabs.more.watchers.view.WatcherNotConfirmedView

/**
 * Views are built in code, so each holder gives its view full width and content height.
 */
sealed class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Runs for every subclass before any update, so each row fills the list width whatever layout
     * params its view had before.
     */
    init {
        view.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * An event row: what happened, to whom (the name, else the number), and when. Rows take no
     * input, so actions stay unused.
     */
    class EventViewHolder(val view: GeoEventView, val actions: Observer<Adapter.Action>) : ViewHolder(view) {
        /**
         * Both whens are expressions without else, so they must cover every payload type; adding
         * one fails to compile until it has an icon and a text.
         */
        fun update(event: Event) {
            val payload = event.payload
            view.icon.setImageResource(
                when (payload) {
                    is EventPayload.ForceLocationSuccess -> R.drawable.ic_location
                    is EventPayload.ForceLocationFail -> R.drawable.ic_location_cancel
                    is EventPayload.InvitationAccepted, is EventPayload.TargetApproved -> R.drawable.ic_watching
                    is EventPayload.TargetDeclined, is EventPayload.TargetRemoved -> R.drawable.ic_cancel
                }
            )
            view.name.text = event.target.name ?: event.target.msisdn.toMsisdn()
            val text = view.resources.getString(
                when (payload) {
                    is EventPayload.ForceLocationSuccess -> R.string.event_force_location_success
                    is EventPayload.ForceLocationFail -> R.string.event_force_location_failed
                    is EventPayload.InvitationAccepted -> R.string.event_invitation_accepted
                    is EventPayload.TargetApproved -> R.string.event_target_approved
                    is EventPayload.TargetDeclined -> R.string.event_target_declined
                    is EventPayload.TargetRemoved -> R.string.event_target_removed
                }
            )
            // A located event adds its address, when the server sent one.
            view.message.text = (payload as? EventPayload.ForceLocationSuccess)?.address
                ?.let { "$text: ${it.makeString()}" } ?: text
            // Only the clock time, through toHHmm; DayViewHolder shows a date with toDmmm.
            view.time.text = event.time.toHHmm()
        }
    }

    class DayViewHolder(val view: DayView) : ViewHolder(view) {
        fun update(time: Long) {
            view.time.text = time.toDmmm()
        }
    }

    /**
     * A pending watcher request; both buttons report the watcher's msisdn.
     */
    class WatcherViewHolder(val view: WatcherNotConfirmedView, val actions: Observer<Adapter.Action>) : ViewHolder(view) {
        /**
         * The listeners are set again on each bind and replace those of the watcher this recycled
         * holder showed before, so a tap reports the msisdn of the watcher now shown.
         */
        fun update(watcher: Watcher) {
            view.msisdn.text = watcher.name ?: watcher.msisdn.toMsisdn()
            view.allowButton.setOnClickListener { actions.onNext(Adapter.Action.ConfirmWatcher(watcher.msisdn)) }
            view.deleteButton.setOnClickListener { actions.onNext(Adapter.Action.RemoveWatcher(watcher.msisdn)) }
        }
    }

    /**
     * A divider row has no data to bind, so it has no update.
     */
    class DivisorViewHolder(val view: DivisorView) : ViewHolder(view)
}
