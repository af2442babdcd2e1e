/*
 * Day header row for the zone profile list, built with Anko. It nests a frame holding a single
 * left-aligned gray heading TextView, set 16dp from the top and 22dp from the left.
 */
package kt.ui.tabs.zones.zoneProfile.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewManager
import android.widget.FrameLayout
import android.widget.TextView
import kt.ui.styles.styleH3GrayLeft
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.textView

class DayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned inside init, so it is always set once the constructor returns.
     */
    lateinit var time: TextView

    init {
        frameLayout {
            time = textView {
                styleH3GrayLeft()
            }.lparams {
                topMargin = dip(16)
                leftMargin = dip(22)
            }
        }
    }
}
