/*
 * Draws a day header: one gray, left-aligned H3 text view, set 16dp from the top and 22dp from the
 * left, inside an inner frame layout.
 */
package kt.ui.tabs.main.events.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import kt.ui.styles.styleH3GrayLeft
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.textView

class DayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in init, so it can be used as soon as the view is constructed.
     */
    lateinit var time: TextView

    init {
        frameLayout {
            time = textView { styleH3GrayLeft() }.lparams {
                topMargin = context.dip(16)
                leftMargin = context.dip(22)
            }
        }
    }
}
