/*
 * Lists zones in a RecyclerView with a single row type, binding each row to its zone, the shared
 * targets and whether it sits at either end of the list. Each row holder gets the adapter's
 * actions subject, whose Action type carries zone clicks by id. New data arrives through update,
 * which diffs the old zones and targets against the new ones before storing them.
 */
package kt.ui.tabs.zones.zones.view

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.subjects.PublishSubject
import kt.api.model.Targets
import kt.api.model.Zones

class Adapter(val context: Context): RecyclerView.Adapter<ViewHolder>() {
    var zones: Zones = Zones(listOf())
    var targets: Targets = Targets(listOf())

    val actions = PublishSubject.create<Action>()

    override fun getItemCount(): Int {
        return zones.items.count()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        when (ViewType.getViewType(viewType)!!) {
            ViewType.Zone -> ViewHolder.ZoneViewHolder(
                view = ZoneView(parent.context),
                actions = actions
            )
        }

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
        val isFirst = position == 0
        // With a single zone, both isFirst and isLast are true.
        val isLast = position == itemCount - 1

        when (vh) {
            is ViewHolder.ZoneViewHolder -> {
                vh.update(zone = zones.items[position], targets = targets, isFirst = isFirst, isLast = isLast)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return ViewType.Zone.type
    }

    fun update(zones: Zones, targets: Targets) {
        // Old and new targets go into the diff along with the zone lists.
        val result = DiffUtil.calculateDiff(DiffUtils(old = this.zones.items, new = zones.items, targetsOld = this.targets, targetsNew = targets))
        result.dispatchUpdatesTo(this)
        this.targets = targets
        this.zones = zones
    }

    sealed class Action {
        data class ZoneClick(val zoneId: Long): Action()
    }

    sealed class ViewType(val type: Int) {
        object Zone : ViewType(0)

        companion object {
            fun getViewType(type: Int): ViewType? = when (type) {
                Zone.type -> Zone
                else -> null
            }
        }
    }

}
