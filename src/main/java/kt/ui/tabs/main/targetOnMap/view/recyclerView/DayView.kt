/*
 * Day row view: an inner FrameLayout with one gray left-aligned text view, set 16dp from the top
 * and 22dp from the left.
 */
package kt.ui.tabs.main.targetOnMap.view.recyclerView

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import kt.ui.styles.styleH3GrayLeft
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.textView

class DayView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in init, so it can be read as soon as the view is constructed.
     */
    lateinit var time: TextView

    init {

        frameLayout {

            time = textView {

                this.styleH3GrayLeft()

            }.lparams {
                topMargin = dip(16)
                leftMargin = dip(22)
            }
        }
    }
}
