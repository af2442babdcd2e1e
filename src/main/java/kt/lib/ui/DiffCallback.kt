package kt.lib.ui

import androidx.recyclerview.widget.DiffUtil

/**
 * A DiffUtil callback over two lists; subclasses compare the items.
 */
abstract class DiffCallback<T>(val oldList: List<T>, val newList: List<T>) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size
}
