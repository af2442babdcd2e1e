/*
 * Overlay that covers its area with a translucent background and centres a loading indicator.
 */
package kt.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout

import kt.lib.ui.loadingView
import kt.ui.styles.Colors

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.wrapContent

class PradLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {
    init {
        frameLayout {
            // Being clickable and focusable, the overlay takes touches and focus, so views
            // underneath do not react while it is shown.
            isClickable = true
            isFocusable = true
            backgroundColor = Colors.whiteTwo_70
            loadingView { }.lparams(wrapContent, wrapContent, Gravity.CENTER)
        }
    }
}
