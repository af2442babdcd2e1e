package kt.ui.tabs.main.targets.view

import kt.api.model.PradTarget
import kt.lib.ui.DiffCallback

class DiffUtils(
        oldList: List<PradTarget>,
        newList: List<PradTarget>
) : DiffCallback<PradTarget>(oldList, newList) {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // An item moving to or from the first or last position counts as a different item,
        // since its view is bound with first/last flags.
        if (oldItemPosition == 0 && newItemPosition != 0) return false
        // Example: appending C to [A, B] moves B from last to a middle slot, so B is reported as
        // removed and reinserted and rebinds with isLast false.
        if (oldItemPosition == this.oldListSize - 1 && newItemPosition != this.newListSize - 1) return false
        if (oldItemPosition != 0 && newItemPosition == 0) return false
        if (oldItemPosition != this.oldListSize - 1 && newItemPosition == this.newListSize - 1) return false
        return this.oldList[oldItemPosition].msisdn == this.newList[newItemPosition].msisdn
    }

    /**
     * Uses PradTarget's equals.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition] == newList[newItemPosition]

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? =
            newList[newItemPosition]

}
