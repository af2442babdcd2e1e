/*
 * Paging scroll listener that calls function when the last item becomes visible. The owner sets
 * canLoad to allow one load, and it is cleared after each call. The owner also sets
 * lastItemsCount, which must be at least perPage, so a short page stops further loads.
 */
package kt.lib.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class EndlessScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val perPage: Int,
    val function: () -> Unit
) : RecyclerView.OnScrollListener() {

    var lastItemsCount = 0
    var canLoad = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val canLoadNow = canLoad
        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val pastVisiblesItems = layoutManager.findFirstVisibleItemPosition()

        // For example, with 5 visible items starting at position 15 of 20, the check is 5 + 15 >=
        // 20, so a load is triggered.
        if (lastItemsCount >= perPage && canLoadNow && visibleItemCount + pastVisiblesItems >= totalItemCount) {
            function()
            // Further scrolls wait until the next render allows loading again.
            canLoad = false
        }
    }
}
