/*
 * Tells DiffUtil how two ItemViewModel lists relate. Day rows match by time and event rows by geo
 * event id, while a day row and an event row never match each other.
 */
package kt.ui.tabs.zones.zoneProfile.view

import kt.lib.ui.DiffCallback

class DiffUtils(oldList: List<Adapter.ItemViewModel>, newList: List<Adapter.ItemViewModel>)
    : DiffCallback<Adapter.ItemViewModel>(oldList, newList) {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        return if(oldItem is Adapter.ItemViewModel.Day && newItem is Adapter.ItemViewModel.Day)
            oldItem.item.time == newItem.item.time
        else
            oldItem is Adapter.ItemViewModel.Event && newItem is Adapter.ItemViewModel.Event
            && oldItem.item.geoEvent.id == newItem.item.geoEvent.id
    }

    /**
     * Uses data class equality, so a change to any field of the wrapped view model counts as a
     * content change.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]

    /**
     * The whole new item is passed as the change payload.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? =
        newList[newItemPosition]
}
