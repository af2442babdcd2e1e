/*
 * Diff rules for Adapter's list. Two day rows are the same item when their time matches. Two
 * geo-event rows are the same item when their event id matches. Rows of different kinds are never
 * the same item.
 */
package kt.ui.tabs.main.targetOnMap.view.recyclerView

import kt.lib.ui.DiffCallback

class DiffUtils(
        oldList: List<Adapter.ItemViewModel>,
        newList: List<Adapter.ItemViewModel>
) : DiffCallback<Adapter.ItemViewModel>(oldList, newList) {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {

        return when {
            oldList[oldItemPosition] is Adapter.ItemViewModel.Day && newList[newItemPosition] is Adapter.ItemViewModel.Day ->
                    (oldList[oldItemPosition] as Adapter.ItemViewModel.Day).item.time == (newList[newItemPosition] as Adapter.ItemViewModel.Day).item.time
            oldList[oldItemPosition] is Adapter.ItemViewModel.GeoEvent && newList[newItemPosition] is Adapter.ItemViewModel.GeoEvent ->
                    (oldList[oldItemPosition] as Adapter.ItemViewModel.GeoEvent).item.geoEvent.id == (newList[newItemPosition] as Adapter.ItemViewModel.GeoEvent).item.geoEvent.id
            else -> false
        }
    }

    /**
     * Data-class equality, so any change in the wrapped item counts as changed content.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition] == newList[newItemPosition]

    /**
     * The payload is the whole new item.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? =
            newList[newItemPosition]
}
