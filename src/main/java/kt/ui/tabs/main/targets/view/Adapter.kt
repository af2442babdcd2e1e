/*
 * Feeds a RecyclerView with targets and picks a row view from each target's confirmed flag. update
 * diffs the held list against a new one through DiffUtils, sends the changes to the adapter and
 * then stores the new list. Both holder kinds receive the same actions subject, through which
 * Action values can reach its subscribers.
 */
package kt.ui.tabs.main.targets.view

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.subjects.PublishSubject

import kt.api.model.Targets

class Adapter(val context: Context) : RecyclerView.Adapter<ViewHolder>() {

    sealed class ViewType(val type: Int) {
        object Target : ViewType(0)
        object TargetNotConfirmed : ViewType(1)

        companion object {
            /**
             * Turns a stored type code back into its object, and any other code gives null.
             */
            fun getViewType(type: Int) = when (type) {
                Target.type -> Target
                TargetNotConfirmed.type -> TargetNotConfirmed
                else -> null
            }
        }
    }

    sealed class Action {
        data class TargetClick(val msisdn: Long) : Action()
        data class TargetDelete(val msisdn: Long) : Action()
    }

    var targets: Targets = Targets(emptyList())
    val actions = PublishSubject.create<Action>()

    override fun getItemCount() = targets.items.size

    /**
     * The !! throws for any code that getItemViewType never returns.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (ViewType.getViewType(viewType)!!) {
        ViewType.Target -> ViewHolder.TargetViewHolder(TargetView(parent.context), actions)
        ViewType.TargetNotConfirmed -> ViewHolder.TargetNotConfirmedViewHolder(TargetNotConfirmedView(parent.context), actions)
    }

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
        val isFirst = position == 0
        // With three items, position 0 gets isFirst and position 2 gets isLast, while a single
        // item gets both.
        val isLast = position == itemCount - 1
        when (vh) {
            is ViewHolder.TargetViewHolder -> vh.update(targets.items[position], isFirst, isLast)
            is ViewHolder.TargetNotConfirmedViewHolder -> vh.update(targets.items[position], isFirst, isLast)
        }
    }

    override fun getItemViewType(position: Int) = when (targets.items[position].confirmed) {
        true -> ViewType.Target.type
        false -> ViewType.TargetNotConfirmed.type
    }

    fun update(targets: Targets) {
        // The diff reads this.targets before it is replaced, so the old list must still be held at
        // this point.
        DiffUtil.calculateDiff(DiffUtils(this.targets.items, targets.items)).dispatchUpdatesTo(this)
        this.targets = targets
    }

}
