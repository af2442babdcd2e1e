/*
 * Shows one checkable row per target, and the checked state comes from the zone's follow mode
 * rather than from the target. update diffs the old targets and zone against the new ones through
 * DiffUtils, dispatches the result, then stores the new values. All row holders share the actions
 * subject.
 */
package kt.ui.tabs.zones.editZone.view.targets

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.subjects.PublishSubject
import kt.api.model.Targets
import kt.api.model.ZoneFollowMode
import kt.api.model.ZonePayload

class Adapter(
        val context: Context
): RecyclerView.Adapter<ViewHolder>() {

    companion object {
        /**
         * All checks every row; Selected checks only msisdns in its follow list, e.g. 79001 is
         * checked when follow is [79001, 79002].
         */
        fun isTargetSelected(msisdn: Long, zone: ZonePayload) =
            when (val followMode = zone.followMode) {
                is ZoneFollowMode.All -> true
                is ZoneFollowMode.Selected -> followMode.follow.contains(msisdn)
            }

    }

    /**
     * Must be assigned before the first update, since the diff reads the current zone.
     */
    lateinit var zone: ZonePayload
    var targets: Targets
    val actions = PublishSubject.create<Action>()

    init {
        targets = Targets(emptyList())
    }

    /**
     * Only type 0 exists; any other value makes getViewType return null and the !! throw.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = when (ViewType.getViewType(viewType)!!) {
        ViewType.Target -> ViewHolder.TargetViewHolder(TargetView(parent.context), actions)
    }

    override fun getItemCount(): Int = targets.items.count()

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
       when (vh) {
            is ViewHolder.TargetViewHolder -> vh.update(
                    target = targets.items[position],
                    isTargetChecked = isTargetSelected(targets.items[position].msisdn, zone),
                    isLast = position == itemCount - 1
            )
        }
    }

    override fun getItemViewType(position: Int): Int = ViewType.Target.type

    fun update(targets: Targets, zone: ZonePayload) {
        val diffResult = DiffUtil.calculateDiff(
                DiffUtils(
                        this.targets.items, targets.items,
                        this.zone,
                        zone
                )
        )
        // The dispatched notifications only schedule rebinding, so the binds see the targets and
        // zone assigned just below.
        diffResult.dispatchUpdatesTo(this)
        this.targets = targets
        this.zone = zone
    }

    fun updateZoneFromUi(zone: ZonePayload) {
        // No row is notified; the next update diffs against this zone.
        this.zone = zone
    }

    sealed class Action {
        data class TargetCheckedChanged(val msisdn: Long, val isChecked: Boolean) : Action()
    }

    sealed class ViewType(val type: Int) {
        object Target : ViewType(0)
        companion object {
            fun getViewType(type: Int): ViewType? = when (type) {
                Target.type -> Target
                else -> null
            }
        }
    }
}
