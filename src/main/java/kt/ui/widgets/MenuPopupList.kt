/*
 * Builds a fixed-size popup card with two rows, Call and Message, each an icon followed by a
 * label. All views are created in the init block, so both row fields are assigned once the
 * constructor returns. The rows are exposed as plain views, and click handling is attached from
 * outside. The card is 173 by 96 dp, and the two 48 dp rows together fill exactly that 96 dp
 * height.
 */
package kt.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import kt.R
import kt.ui.styles.styleP14BlackLeft

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class MenuPopupList @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Holds the whole first row, icon plus label, so a listener attached here responds to taps
     * anywhere across the row.
     */
    lateinit var buttonCall: View
    lateinit var buttonMessage: View
    /**
     * Public, so code placing the popup can use the card's size. Changing row heights without
     * updating fixedHeight would clip the rows or leave a gap.
     */
    val fixedWidth = dip(173)
    val fixedHeight = dip(96)

    init {
        frameLayout {
            backgroundResource = R.drawable.bg_rounded_rectangle
            verticalLayout {
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    imageView(R.drawable.ic_call).lparams(width = dip(18), height = dip(17)) {
                        leftMargin = dip(19)
                        rightMargin = dip(19)
                    }
                    textView(R.string.location_menu_call) { styleP14BlackLeft() }
                }.lparams(width = matchParent, height = dip(48)).apply { buttonCall = this }
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    imageView(R.drawable.ic_message).lparams(width = dip(18), height = dip(17)) {
                        leftMargin = dip(19)
                        rightMargin = dip(19)
                    }
                    textView(R.string.location_menu_message) { styleP14BlackLeft() }
                }.lparams(width = matchParent, height = dip(48)).apply { buttonMessage = this }
            }.lparams(width = fixedWidth, height = fixedHeight)
        }
    }
}
