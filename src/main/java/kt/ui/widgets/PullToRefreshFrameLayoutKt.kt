/*
 * Anko DSL builder that creates a PullToRefreshFrameLayout inside any ViewManager and applies the
 * given init block to it.
 */
package kt.ui.widgets

import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.pullToRefreshFrameLayout(theme: Int = 0, init: PullToRefreshFrameLayout.() -> Unit) = ankoView({ PullToRefreshFrameLayout(it) }, theme = theme) { init() }
