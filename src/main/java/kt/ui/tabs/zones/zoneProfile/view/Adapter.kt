/*
 * Shows a mixed list of day headers and geo events in a RecyclerView. update wraps each
 * GeoEventViewModel in an ItemViewModel and diffs the new list against the current one. It then
 * swaps the list in and dispatches the diff, so only the changed rows rebind. Each row kind is
 * tied to an integer view type through ViewType.
 */
package kt.ui.tabs.zones.zoneProfile.view

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kt.ui.tabs.zones.zoneProfile.GeoEventViewModel

class Adapter(val context: Context) : RecyclerView.Adapter<ViewHolder>() {

    private var items: List<ItemViewModel> = emptyList()

    sealed class ItemViewModel {
        data class Event(val item: GeoEventViewModel.EventItem) : ItemViewModel()
        data class Day(val item: GeoEventViewModel.DayItem) : ItemViewModel()
    }

    /**
     * The integer codes must stay distinct, since getViewType maps a code back to its object and
     * returns null for any other code.
     */
    sealed class ViewType(val type: Int) {
        object Event : ViewType(0)
        object Day : ViewType(1)

        companion object {
            fun getViewType(type: Int): ViewType? = when (type) {
                Event.type -> Event
                Day.type -> Day
                else -> null
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        when (ViewType.getViewType(viewType)!!) {
            ViewType.Event -> ViewHolder.EventViewHolder(GeoEventView(parent.context))
            ViewType.Day -> ViewHolder.DayViewHolder(DayView(parent.context))
        }

    override fun getItemCount(): Int = items.count()

    override fun getItemViewType(position: Int): Int =
        when (items[position]) {
            is ItemViewModel.Event -> ViewType.Event.type
            is ItemViewModel.Day -> ViewType.Day.type
        }

    /**
     * The cast relies on getItemViewType having picked the holder type from the same item at this
     * position.
     */
    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
        when (vh) {
            is ViewHolder.EventViewHolder -> vh.update((items[position] as ItemViewModel.Event).item.geoEvent)
            is ViewHolder.DayViewHolder -> vh.update((items[position] as ItemViewModel.Day).item.time)
        }
    }

    fun update(items: List<GeoEventViewModel>) {
        val newItems = items.map {
            when (it) {
                is GeoEventViewModel.DayItem -> ItemViewModel.Day(it)
                is GeoEventViewModel.EventItem -> ItemViewModel.Event(it)
            }
        }

        // The diff is computed against the old list, so it has to run before items is replaced.
        val diffCallback = DiffUtils(oldList = this.items, newList = newItems)
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        // The list is assigned before dispatch, so the count and bind calls triggered by
        // dispatchUpdatesTo already see the new items.
        this.items = newItems

        diffResult.dispatchUpdatesTo(this@Adapter)
    }
}
