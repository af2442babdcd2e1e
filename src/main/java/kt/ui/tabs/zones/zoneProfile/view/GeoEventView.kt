/*
 * Builds, in code, one list row for a geo event: an icon, a column with a name above a message, a
 * spacer, and a time label. The four child views are created once in init and kept in lateinit
 * fields. Callers then fill them with text and images instead of rebuilding the row.
 */
package kt.ui.tabs.zones.zoneProfile.view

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
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class GeoEventView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * These are all assigned inside init, so they are ready once the constructor returns. The view
     * itself never sets their content.
     */
    lateinit var icon: ImageView
    lateinit var name: TextView
    lateinit var message: TextView

    lateinit var time: TextView

    init {
        frameLayout {
            topPadding = dip(16)
            bottomPadding = dip(16)

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL

                // The icon gets a fixed 28 by 29 dp box, and FIT_CENTER scales any drawable to fit
                // it without distortion.
                icon = imageView {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                }.lparams(dip(28), dip(29))

                verticalLayout {
                    name = textView { styleP16DarkGrayLeft() }
                    message = textView { styleP12GrayLeft() }
                }.lparams { leftMargin = dip(16) }

                // Spacer pushing the time to the end of the row
                view {
                }.lparams(0, wrapContent) {
                    weight = 1f
                }


                time = textView { styleP16GrayLeft() }
            }.lparams(wrapContent, wrapContent) {
                rightMargin = dip(16)
                leftMargin = dip(22)
                gravity = Gravity.CENTER_VERTICAL
            }
        }
    }

}
