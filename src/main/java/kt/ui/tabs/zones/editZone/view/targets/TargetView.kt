/*
 * Builds one list row in code with the Anko DSL: a 40dp avatar on the left, a column holding the
 * name above the formatted number, a switch on the right, and a 1dp divider under the row. The
 * init block creates the child views and stores them in the lateinit fields. Nothing here sets
 * their content; the recycler's view holder writes text, image, switch state and divider
 * visibility into those fields on each bind.
 */
package kt.ui.tabs.zones.editZone.view.targets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import kt.R
import kt.ui.styles.Colors
import kt.ui.styles.styleH2BlackLeft
import kt.ui.styles.styleP12GrayLeft
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.switch
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class TargetView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The lateinit fields are all assigned in init, which runs inside the constructor, so callers
     * always see them set.
     */
    lateinit var msisdn: TextView
    lateinit var avatar: ImageView
    lateinit var name: TextView
    lateinit var bottomLine: View
    lateinit var switch: Switch

    init {
        verticalLayout {
            linearLayout {
                avatar = imageView(R.drawable.im_photo_empty).lparams {
                    width = dip(40)
                    height = dip(40)
                    topMargin = dip(16)
                }
                verticalLayout {
                    name = textView {
                        // One line with an end ellipsis keeps a long name from growing the row or
                        // wrapping under the switch.
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                        styleH2BlackLeft()
                    }
                    msisdn = textView {
                        styleP12GrayLeft()
                    }.lparams {
                        topMargin = dip(4)
                    }
                }.lparams(width = 0, height = wrapContent, weight = 1f) {
                    leftMargin = dip(16)
                    topMargin = dip(16)
                    rightMargin = dip(16)
                }

                // The wrapper fills the row's height, so the switch's CENTER_VERTICAL gravity
                // centres it against the whole row rather than at the top.
                frameLayout {
                    switch = switch().lparams(width = wrapContent, height = wrapContent, gravity = Gravity.CENTER_VERTICAL)
                }.lparams(width = wrapContent, height = matchParent)
            }.lparams(width = matchParent, height = matchParent)
            bottomLine = view {
                backgroundColor = Colors.veryLightPinkTwo
            }.lparams(width = matchParent, height = dip(1)) {
                // The divider starts indented from the left edge instead of spanning the full
                // width.
                leftMargin = dip(58)
                topMargin = dip(16)
            }
        }
    }
}
