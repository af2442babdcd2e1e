// Stand-in for the Anko library (org.jetbrains.anko.custom): the builder every view DSL call goes through.
package org.jetbrains.anko.custom

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

/**
 * Creates the view with the parent's context (wrapped in [theme] when it is not 0), runs [init] on it,
 * then adds it to the parent and returns it. Every receiver in this project is a ViewGroup.
 */
inline fun <T : View> ViewManager.ankoView(factory: (ctx: Context) -> T, theme: Int, init: T.() -> Unit): T {
    val parent = this as ViewGroup
    val view = factory(if (theme != 0) ContextThemeWrapper(parent.context, theme) else parent.context)
    view.init()
    // addView(View) falls back to the parent's default layout params when init set none.
    parent.addView(view)
    return view
}
