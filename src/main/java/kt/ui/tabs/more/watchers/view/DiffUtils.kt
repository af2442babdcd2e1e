/*
 * Tells DiffUtil how two watcher lists line up: rows match by msisdn, contents match by Watcher
 * equality, and the new watcher is handed over as the change payload.
 */
package kt.ui.tabs.more.watchers.view

import kt.api.model.Watcher
import kt.lib.ui.DiffCallback

class DiffUtils(oldList: List<Watcher>, newList: List<Watcher>)
    : DiffCallback<Watcher>(oldList, newList) {

    // An item moving to or from the first or last position is treated as a different item
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = when {
        oldItemPosition == 0 && newItemPosition != 0 -> false
        // Example: with three old and three new items, old position 2 against new position 1 gives
        // false, even when the msisdn is the same.
        oldItemPosition == oldListSize - 1 && newItemPosition != newListSize - 1 -> false
        oldItemPosition != 0 && newItemPosition == 0 -> false
        oldItemPosition != oldListSize - 1 && newItemPosition == newListSize - 1 -> false
        else -> oldList[oldItemPosition].msisdn == newList[newItemPosition].msisdn
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldList[oldItemPosition] == newList[newItemPosition]

    /**
     * The adapter overrides only the two-argument onBindViewHolder, so this payload still ends in
     * a full rebind.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? = newList[newItemPosition]
}
