/*
 * Builds one list row in code with Anko: an icon, a column holding a small name line above a
 * larger message line, and a time label on the right. The init block creates every child view and
 * stores each in its lateinit field, so all four fields are set once any constructor returns.
 * Callers only fill these fields with content afterwards.
 */
package kt.ui.tabs.main.targetOnMap.view.recyclerView

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import kt.ui.styles.styleP12GrayLeft
import kt.ui.styles.styleP16DarkGrayLeft
import kt.ui.styles.styleP16GrayLeft
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class GeoEventView(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The shorter constructors pass null attributes and style 0, so the row can be created from
     * code or inflated.
     */
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    lateinit var icon: ImageView
    lateinit var name: TextView
    lateinit var message: TextView
    lateinit var time: TextView

    init {
        // The row's content sits inside a second frame nested in this FrameLayout, and that inner
        // frame carries the vertical padding.
        frameLayout {

            // There are 16 dp above and below the content.
            topPadding = dip(16)
            bottomPadding = dip(16)

            linearLayout {

                gravity = Gravity.CENTER_VERTICAL

                // The icon is fitted into a fixed 28 by 29 dp box, so icons of other sizes scale
                // to the same footprint.
                icon = imageView {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                }.lparams(width = dip(28), height = dip(29)) {
                    leftMargin = dip(8)
                }

                // With width 0 and weight 1, this column takes whatever width the icon and the
                // time leave over. That keeps the time against the right edge, and long messages
                // stay inside the column.
                verticalLayout {
                    name = textView {
                        styleP12GrayLeft()
                    }

                    message = textView {
                        styleP16DarkGrayLeft()
                    }
                }.lparams(width = 0, height = wrapContent, weight = 1f) {
                    leftMargin = dip(16)
                }

                time = textView {
                    styleP16GrayLeft()
                }
            }.lparams(width = matchParent, height = wrapContent, gravity = Gravity.CENTER_VERTICAL) {
                // There are 16 dp margins on both sides of the row.
                leftMargin = dip(16)
                rightMargin = dip(16)
            }
        }
    }
}
