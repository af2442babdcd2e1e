package kt.ui.tabs.zones.zones.view

import kt.api.model.Targets
import kt.api.model.Zone
import kt.lib.ui.DiffCallback

/**
 * The targets are compared too, because a card names the targets its zone follows.
 */
class DiffUtils(old: List<Zone>, new: List<Zone>, private val targetsOld: Targets, private val targetsNew: Targets)
    : DiffCallback<Zone>(old, new) {

    // Edge padding is only set at bind time, so an item moving to or from the first or last
    // position is treated as a different item and bound again.
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = when {
        oldItemPosition == 0 && newItemPosition != 0 -> false
        oldItemPosition == oldListSize - 1 && newItemPosition != newListSize - 1 -> false
        oldItemPosition != 0 && newItemPosition == 0 -> false
        oldItemPosition != oldListSize - 1 && newItemPosition == newListSize - 1 -> false
        else -> oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldList[oldItemPosition] == newList[newItemPosition] && targetsOld == targetsNew

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? = newList[newItemPosition]
}
