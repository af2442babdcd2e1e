/*
 * Shows watchers in a RecyclerView, choosing one of two row kinds by each watcher's confirmed
 * flag. Every view holder gets the shared actions subject, so row clicks reach subscribers as
 * Action values. Calling update diffs the held list against a new one through DiffUtils, then
 * stores the new list.
 */
package kt.ui.tabs.more.watchers.view

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.subjects.PublishSubject
import kt.api.model.Watchers

class Adapter(val context: Context) : RecyclerView.Adapter<ViewHolder>() {
    sealed class Action {
        data class ConfirmWatcher(val msisdn: Long) : Action()
        data class RemoveWatcher(val msisdn: Long) : Action()
        data class EditWatcher(val msisdn: Long) : Action()
    }

    var watchers: Watchers = Watchers(emptyList())
    /**
     * A PublishSubject, so subscribers receive only actions emitted after they subscribe.
     */
    val actions: PublishSubject<Action> = PublishSubject.create()
    sealed class ViewType(val type: Int) {
        object Watcher : ViewType(0)
        object WatcherNotConfirmed : ViewType(1)

        companion object {
            fun getViewType(type: Int) = when (type) {
                Watcher.type -> Watcher
                WatcherNotConfirmed.type -> WatcherNotConfirmed
                else -> null
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The !! holds because getItemViewType returns only 0 or 1, and getViewType maps both back
        // to an object.
        val type = ViewType.getViewType(viewType)!!
        return when (type) {
            ViewType.Watcher -> ViewHolder.WatcherViewHolder(WatcherView(parent.context), actions)
            ViewType.WatcherNotConfirmed -> ViewHolder.WatcherNotConfirmedViewHolder(WatcherNotConfirmedView(parent.context), actions)
        }
    }

    override fun getItemCount() = watchers.items.size

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
        val isFirst = position == 0
        // With a single watcher both flags are true, so that row gets extra padding at the top and
        // the bottom.
        val isLast = position == itemCount - 1
        when (vh) {
            is ViewHolder.WatcherViewHolder -> vh.update(watchers.items[position], isFirst, isLast)
            is ViewHolder.WatcherNotConfirmedViewHolder -> vh.update(watchers.items[position], isFirst, isLast)
        }
    }

    /**
     * A confirmed watcher gets type 0, an editable WatcherView; any other watcher gets type 1,
     * with allow and delete buttons.
     */
    override fun getItemViewType(position: Int) =
            if (watchers.items[position].confirmed) ViewType.Watcher.type else ViewType.WatcherNotConfirmed.type

    fun update(watchers: Watchers) {
        DiffUtil.calculateDiff(DiffUtils(this.watchers.items, watchers.items)).dispatchUpdatesTo(this)
        this.watchers = watchers
    }
}
