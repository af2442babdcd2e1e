package kt.lib.redux

import android.app.Activity
import android.content.ContextWrapper
import android.view.View

/**
 * The Activity this view lives in, found through the context's wrappers; null when it has none.
 */
fun View.getActivity(): Activity? {
    var context = context
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}

val View.activity: Activity?
    @JvmName("activityOf") get() = getActivity()
