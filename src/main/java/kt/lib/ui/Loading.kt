package kt.lib.ui

import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.loadingView(theme: Int = 0, init: Loading.() -> Unit): Loading {
    // Builds a Loading, applies init and adds it to this ViewManager. A theme of 0 keeps the
    // parent's theme.
    return ankoView({ Loading(it) }, theme, init)
}
