/*
 * Draws the spinner's closed state: a tinted, full-width box, as high as its content, holding one
 * label inset 3dp from the left. Unlike DropDownListItem it keeps no reference to its inner box
 * and has no fixed height.
 */
package kt.ui.tabs.more.feedback.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

import kt.ui.styles.Colors
import kt.ui.styles.styleP16BlackLeft
import kt.ui.styles.styleP16GrayLeft

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class SpinnerItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

  lateinit var text : TextView

  init {
    frameLayout {
      frameLayout {
        backgroundColor = Colors.whiteTwo

        // text is assigned here during init, so the lateinit field is ready as soon as the
        // constructor returns.
        text = textView {
          styleP16BlackLeft()
        }.lparams(width = wrapContent, height = wrapContent, gravity = Gravity.CENTER_VERTICAL) {
          leftMargin = dip(3)
        }

      }.lparams(width = matchParent, height = wrapContent)
    }
  }

  /**
   * Only switches the label to the gray style; nothing here switches it back to black, and the
   * adapter builds a new item on each call.
   */
  fun setHintStyle() = text.styleP16GrayLeft()

}
