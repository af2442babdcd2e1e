/*
 * Compares target lists for DiffUtil. A row counts as changed when its data differs, or when its
 * checked state differs between the old and the new zone. The new target is returned as the change
 * payload.
 */
package kt.ui.tabs.zones.editZone.view.targets

import kt.api.model.PradTarget
import kt.api.model.ZonePayload
import kt.lib.ui.DiffCallback

class DiffUtils(
        oldList: List<PradTarget>,
        newList: List<PradTarget>,
        private val oldZone: ZonePayload,
        private val newZone: ZonePayload
) : DiffCallback<PradTarget>(oldList, newList) {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // A row that gains or loses last position is reported as a different item so its isLast
        // flag is rebound; e.g. going from old [A, B] to new [A, B, C], B at old 1 versus new 1 is
        // not the same.
        return when (isLastItemPositionChanged(oldItemPosition, newItemPosition)) {
            true -> false
            false -> oldItem.msisdn == newItem.msisdn
        }
    }

    private fun isLastItemPositionChanged(oldItemPosition: Int, newItemPosition: Int) =
            oldItemPosition == oldListSize - 1 && newItemPosition != newListSize - 1 ||
                    oldItemPosition != oldListSize - 1 && newItemPosition == newListSize - 1

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        val oldTargetIsSelected = Adapter.isTargetSelected(
                oldItem.msisdn, oldZone
        )
        val newTargetIsSelected = Adapter.isTargetSelected(
                newItem.msisdn, newZone
        )
        return oldItem == newItem &&
                oldTargetIsSelected == newTargetIsSelected
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any = newList[newItemPosition]
}
