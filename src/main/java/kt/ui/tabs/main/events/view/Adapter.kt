/*
 * Shows one RecyclerView list made of watcher rows, day headers, event rows and divisor lines.
 * update flattens the watchers and the day/event models into ItemViewModel rows, diffs them
 * against the stored rows, and stores the new rows. getItemViewType maps each row kind to a
 * ViewType code, onCreateViewHolder builds the matching view, and onBindViewHolder feeds the row's
 * data into it. Event and watcher holders get the shared actions subject, which carries confirm
 * and remove requests out of the list.
 */
package kt.ui.tabs.main.events.view

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.subjects.PublishSubject
import kt.api.model.Watchers
import kt.ui.tabs.main.events.EventViewModel
import kt.ui.tabs.main.targetOnMap.view.recyclerView.GeoEventView
import kt.ui.tabs.more.watchers.view.WatcherNotConfirmedView

class Adapter(val context: Context) : RecyclerView.Adapter<ViewHolder>() {

    sealed class ViewType(val type: Int) {
        object Event : ViewType(0)
        object Day : ViewType(1)
        object Watcher : ViewType(2)
        object Divisor : ViewType(3)

        companion object {
            /**
             * Reverse lookup from the integer code RecyclerView passes back; it returns null for
             * any code other than the four defined.
             */
            fun getViewType(type: Int) = when (type) {
                Event.type -> Event
                Day.type -> Day
                Watcher.type -> Watcher
                Divisor.type -> Divisor
                else -> null
            }
        }
    }

    sealed class ItemViewModel {
        data class Watcher(val item: kt.api.model.Watcher): ItemViewModel()
        data class Event(val item: EventViewModel.EventItem): ItemViewModel()
        data class Day(val item: EventViewModel.DayItem): ItemViewModel()
        object Divisor : ItemViewModel()
    }

    sealed class Action {
        data class ConfirmWatcher(val msisdn: Long): Action()
        data class RemoveWatcher(val msisdn: Long): Action()
    }

    /**
     * One subject is shared by every event and watcher holder; subscribers only see actions
     * emitted after they subscribe.
     */
    val actions: PublishSubject<Action> = PublishSubject.create()

    private var items: List<ItemViewModel> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The !! throws on an unknown code, but codes only come from getItemViewType, which emits
        // just the four known ones.
        return when (ViewType.getViewType(viewType)!!) {
            ViewType.Event -> ViewHolder.EventViewHolder(GeoEventView(parent.context), actions)
            ViewType.Day -> ViewHolder.DayViewHolder(DayView(parent.context))
            ViewType.Watcher -> ViewHolder.WatcherViewHolder(WatcherNotConfirmedView(parent.context), actions)
            ViewType.Divisor -> ViewHolder.DivisorViewHolder(DivisorView(parent.context))
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is ItemViewModel.Event -> ViewType.Event.type
            is ItemViewModel.Day -> ViewType.Day.type
            is ItemViewModel.Watcher -> ViewType.Watcher.type
            is ItemViewModel.Divisor -> ViewType.Divisor.type
        }
    }

    /**
     * The casts hold because each holder's type was picked from the same row's kind through
     * getItemViewType; a divisor has nothing to bind.
     */
    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
        when (vh) {
            is ViewHolder.EventViewHolder -> vh.update((items[position] as ItemViewModel.Event).item.event)
            is ViewHolder.DayViewHolder -> vh.update((items[position] as ItemViewModel.Day).item.time)
            is ViewHolder.WatcherViewHolder -> vh.update((items[position] as ItemViewModel.Watcher).item)
            is ViewHolder.DivisorViewHolder -> Unit
        }
    }

    fun update(items: List<EventViewModel>, watchers: Watchers) {
        // Every day header except the first one is preceded by a divisor
        val list = watchers.items.map { ItemViewModel.Watcher(it) } + items.fold(true to mutableListOf<ItemViewModel>()) { (hasPassedData, list), x ->
            val (hasPassed, result) = when (x) {
                is EventViewModel.DayItem -> when (hasPassedData) {
                    // The fold flag stays true until the first day header is met. For example, Day
                    // A, Event e, Day B becomes Day A, Event e, Divisor, Day B, placed after all
                    // watcher rows.
                    true -> false to listOf(ItemViewModel.Day(x))
                    false -> false to listOf(ItemViewModel.Divisor, ItemViewModel.Day(x))
                }
                is EventViewModel.EventItem -> hasPassedData to listOf(ItemViewModel.Event(x))
            }
            list.addAll(result)
            hasPassed to list
        }.second
        // The stored rows are diffed against the new ones, and the changes are dispatched before
        // the new list replaces the old one.
        val result = DiffUtils(this.items, list)
        DiffUtil.calculateDiff(result).dispatchUpdatesTo(this)
        this.items = list
    }

}
