package kt.ui.tabs.zones.zones.view

import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import com.wdullaer.materialdatetimepicker.Utils
import io.reactivex.Observer
import java.util.Locale
import kt.R
import kt.api.model.Targets
import kt.api.model.Zone
import kt.api.model.ZoneFollowMode
import kt.lib.format.toMsisdn

sealed class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val firstCardTopPaddingDp = 8f
    private val lastCardBottomPaddingDp = 8f

    class ZoneViewHolder(val view: ZoneView, val actions: Observer<Adapter.Action>) : ViewHolder(view) {
        init {
            // Views are built in code, so full width and content height are set here.
            view.layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        }

        /**
         * Users lists the followed targets by name, or by number when a target has no name. The
         * area comes from the server in square metres and is shown in square kilometres.
         */
        fun update(zone: Zone, targets: Targets, isFirst: Boolean, isLast: Boolean) {
            view.name.text = zone.payload.name
            view.users.text = when (val followMode = zone.payload.followMode) {
                is ZoneFollowMode.All -> targets.items
                is ZoneFollowMode.Selected -> targets.items.filter { followMode.follow.contains(it.msisdn) }
            }.joinToString(", ") { it.name ?: it.msisdn.toMsisdn().orEmpty() }
            view.square.text = view.resources.getString(
                R.string.zones_square, String.format(Locale("ru"), "%.2f", zone.square / 1_000_000)
            )

            view.also {
                // Set again on every bind so a recycled holder reports the zone it now shows.
                it.setOnClickListener { actions.onNext(Adapter.Action.ZoneClick(zone.id)) }
                addPadding(it, isFirst, isLast)
            }
        }
    }

    /**
     * Non-edge rows reset top and bottom to 0 because holders are recycled.
     */
    internal fun addPadding(view: View, isFirst: Boolean, isLast: Boolean) = view.setPadding(view.paddingLeft, if (isFirst) Utils.dpToPx(firstCardTopPaddingDp, view.resources) else 0, view.paddingRight, if (isLast) Utils.dpToPx(lastCardBottomPaddingDp, view.resources) else 0)
}
