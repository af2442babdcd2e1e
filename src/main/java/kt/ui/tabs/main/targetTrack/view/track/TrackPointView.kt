/*
 * Builds one track row in code with Anko: a numbered circle on the left, and a column with the
 * address above the time. The three TextViews are assigned during construction and filled later by
 * TrackPointViewHolder.update.
 */
package kt.ui.tabs.main.targetTrack.view.track

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

import kt.R
import kt.ui.styles.Colors
import kt.ui.styles.styleTrackPoint
import kt.ui.styles.styleP16DarkGrayLeft
import kt.ui.styles.styleP12GrayLeft

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class TrackPointView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * These are lateinit because the Anko block in init assigns them.
     */
    lateinit var trackPoint: TextView
    lateinit var trackAddress: TextView
    lateinit var trackDate: TextView

    init {
        frameLayout {
            backgroundColor = Colors.whiteTwo

            linearLayout {
                backgroundColor = Colors.whiteTwo

                trackPoint = textView {
                    styleTrackPoint()
                    backgroundResource = R.drawable.ic_black_circle_stroke
                    gravity = Gravity.CENTER
                }.lparams(context.dip(18), context.dip(18)) {
                    // The circle is a fixed 18dp square, and its side margins give it a 52dp
                    // column (17 + 18 + 17).
                    leftMargin = context.dip(17)
                    rightMargin = context.dip(17)
                    topMargin = context.dip(11)
                }

                verticalLayout {
                    trackAddress = textView {
                        styleP16DarkGrayLeft()
                        // Long addresses are cut to two lines so they fit the fixed 80dp row.
                        maxLines = 2
                    }

                    trackDate = textView {
                        styleP12GrayLeft()
                    }
                }.lparams(width= 0, weight = 1f, height = wrapContent) {
                    topMargin = context.dip(8)
                    bottomMargin = context.dip(8)
                    // With width 0 and weight 1, the column fills the space the circle leaves,
                    // minus this 88dp right gap.
                    rightMargin= context.dip(88)
                }
            }.lparams(width= matchParent, height = context.dip(80))
        }
    }
}
