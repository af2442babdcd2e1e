/*
 * Anko DSL builder that adds a PullToRefreshRecyclerLayout with the given theme and runs init on
 * it.
 */
package kt.ui.widgets

import android.view.ViewManager

import org.jetbrains.anko.custom.ankoView

fun ViewManager.pullToRefreshRecyclerLayout(
        theme: Int = 0, init: PullToRefreshRecyclerLayout.() -> Unit
): PullToRefreshRecyclerLayout {
    return ankoView({ PullToRefreshRecyclerLayout(it) }, theme) { init() }
}
