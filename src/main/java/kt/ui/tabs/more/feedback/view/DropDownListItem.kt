/*
 * Builds one row of a spinner's open list in code with Anko: an outer frame wraps a tinted,
 * full-width, 48dp-high box holding one label inset 16dp from the left. Callers set the row's
 * words through text, and hideContent calls updateVisibility(false) on the inner box, as
 * FeedbackSpinnerAdapter does for the hint row at position 0.
 */
package kt.ui.tabs.more.feedback.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import kt.lib.view.updateVisibility
import kt.ui.styles.Colors
import kt.ui.styles.styleP14BlackLeft

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

internal class DropDownListItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

  lateinit var text : TextView
  lateinit var content : View

  init {
    frameLayout {
      frameLayout {
        backgroundColor = Colors.whiteTwo

        text = textView {
          styleP14BlackLeft()
        }.lparams(width = wrapContent, height = wrapContent, gravity = Gravity.CENTER_VERTICAL) {
          leftMargin = dip(16)
        }

      }.lparams(width = matchParent, height = dip(48)).let { content = it }
    }
  }

  fun hideContent() {
    content.updateVisibility(false)
  }

}
