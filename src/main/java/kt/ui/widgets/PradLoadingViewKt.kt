package kt.ui.widgets

import android.view.ViewManager

import org.jetbrains.anko.custom.ankoView

/**
 * Anko DSL entry that adds a PradLoadingView and then runs init on it.
 */
inline fun ViewManager.pradLoadingView(theme: Int = 0, init: PradLoadingView.() -> Unit) = ankoView({ PradLoadingView(it) }, theme, init)
