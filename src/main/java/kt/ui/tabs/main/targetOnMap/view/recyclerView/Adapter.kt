/*
 * Feeds a RecyclerView with a mixed list of day rows and geo-event rows. update wraps each
 * GeoEventViewModel in an ItemViewModel, then diffs the new list against the current one and
 * dispatches the changes. The item's class decides the int view type. onCreateViewHolder maps that
 * int back through ViewType to build the matching holder. onBindViewHolder casts the item by the
 * holder's class.
 */
package kt.ui.tabs.main.targetOnMap.view.recyclerView

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kt.ui.tabs.main.targetOnMap.GeoEventViewModel

class Adapter(val context: Context) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Adapter-side wrappers that keep the source item for binding and for the diff.
     */
    sealed class ItemViewModel {
        data class GeoEvent(val item: GeoEventViewModel.GeoEventItem) : ItemViewModel()
        data class Day(val item: GeoEventViewModel.DayItem) : ItemViewModel()
    }

    private var items: List<ItemViewModel> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // The !! throws on an int that getItemViewType never returns.
        return when (ViewType.getViewType(viewType)!!) {
            is ViewType.GeoEvent -> ViewHolder.GeoEventViewHolder(GeoEventView(parent.context))
            is ViewType.Day -> ViewHolder.DayViewHolder(DayView(parent.context))
        }
    }

    override fun getItemCount(): Int { return items.size }

    override fun getItemViewType(position: Int): Int =
            when (items[position]) {
                is ItemViewModel.GeoEvent -> ViewType.GeoEvent.type
                is ItemViewModel.Day -> ViewType.Day.type
            }

    /**
     * The casts hold because the holder for a position was built from that same item's view type.
     */
    override fun onBindViewHolder(vh: ViewHolder, position: Int) {

        if (vh is ViewHolder.GeoEventViewHolder)
            vh.update((items[position] as ItemViewModel.GeoEvent).item.geoEvent)

        else if (vh is ViewHolder.DayViewHolder)
            vh.update((items[position] as ItemViewModel.Day).item.time)
    }

    fun update(items: List<GeoEventViewModel>) {

        val newItems = items.map { when(it) {
            is GeoEventViewModel.DayItem -> ItemViewModel.Day(it)
            is GeoEventViewModel.GeoEventItem -> ItemViewModel.GeoEvent(it)
        } }

        // The diff compares the list stored so far with newItems, and only then is the stored list
        // replaced.
        DiffUtil.calculateDiff(DiffUtils(this.items, newItems)).dispatchUpdatesTo(this)
        this.items = newItems
    }

    /**
     * Ints 0 and 1 identify the two row kinds; getViewType returns null for any other int.
     */
    sealed class ViewType(val type: Int) {
        object GeoEvent: ViewType(0)
        object Day: ViewType(1)

        companion object {
            fun getViewType(type: Int): ViewType? {
                return when(type) {
                    GeoEvent.type -> GeoEvent
                    Day.type -> Day
                    else -> null
                }
            }
        }
    }
}
