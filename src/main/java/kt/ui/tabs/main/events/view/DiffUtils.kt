/*
 * Tells DiffUtil how rows of the events list change between two updates. Rows match by key:
 * watchers by msisdn, days by time, events by event id, and any divisor matches any other divisor.
 * Rows of different kinds never match, so a change of kind shows as a removal plus an insertion.
 */
package kt.ui.tabs.main.events.view

import kt.lib.ui.DiffCallback

class DiffUtils(oldList: List<Adapter.ItemViewModel>, newList: List<Adapter.ItemViewModel>) : DiffCallback<Adapter.ItemViewModel>(oldList, newList) {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return when {
            oldItem is Adapter.ItemViewModel.Watcher && newItem is Adapter.ItemViewModel.Watcher -> oldItem.item.msisdn == newItem.item.msisdn
            oldItem is Adapter.ItemViewModel.Day && newItem is Adapter.ItemViewModel.Day -> oldItem.item.time == newItem.item.time
            oldItem is Adapter.ItemViewModel.Event && newItem is Adapter.ItemViewModel.Event -> oldItem.item.event.id == newItem.item.event.id
            oldItem is Adapter.ItemViewModel.Divisor && newItem is Adapter.ItemViewModel.Divisor -> true
            else -> false
        }
    }

    /**
     * Matched rows count as unchanged only when data-class equality holds; divisors carry no data,
     * so they always do.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return when {
            oldItem is Adapter.ItemViewModel.Divisor && newItem is Adapter.ItemViewModel.Divisor -> true
            else -> oldItem == newItem
        }
    }

    /**
     * The payload handed to DiffUtil for each changed row is the whole new row.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? = newList[newItemPosition]
}
