/*
 * ImageView that shows the ic_loading frame animation, starting it on attach and stopping it on
 * detach, plus an Anko builder for it.
 */
package kt.lib.ui

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.ViewManager
import android.widget.ImageView
import kt.R
import org.jetbrains.anko.custom.ankoView

/**
 * The spinner: the ic_loading frames, running while the view is attached.
 */
class Loading(context: Context) : ImageView(context) {
    init {
        setImageResource(R.drawable.ic_loading)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (drawable as AnimationDrawable).start()
    }

    override fun onDetachedFromWindow() {
        (drawable as AnimationDrawable).stop()
        super.onDetachedFromWindow()
    }
}

inline fun ViewManager.loadingView(theme: Int = 0, init: Loading.() -> Unit): Loading {
    // init runs on the new Loading view inside Anko's ankoView builder.
    return ankoView({ Loading(it) }, theme, init)
}
