/*
 * Builds a list card in code with Anko: an elevated card holding a 40dp avatar on the left and a
 * column with a name line above a smaller gray number line. The three views are assigned inside
 * init, so the lateinit fields are ready once the constructor returns and a holder can fill them
 * on each bind.
 */
package kt.ui.tabs.main.targets.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import kt.R
import kt.ui.styles.styleH2BlackLeft
import kt.ui.styles.styleP12GrayLeft

import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class TargetView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
  
  lateinit var avatar: ImageView
  lateinit var name: TextView
  lateinit var msisdn: TextView
  
  init {
    cardView {
      cardElevation = dip(6).toFloat()
      useCompatPadding = true
      clipChildren = false
      clipToPadding = false
      
      linearLayout {
        avatar = imageView {
          setImageResource(R.drawable.im_photo_empty)
        }.lparams(width = dip(40), height = dip(40)) {
          leftMargin = dip(16)
          topMargin = dip(16)
        }
        
        verticalLayout {
          name = textView { styleH2BlackLeft() }
          msisdn = textView { styleP12GrayLeft() }.lparams(width = wrapContent, height = wrapContent) {
            topMargin = dip(4)
            bottomMargin = dip(16)
          }
        }.lparams(width = 0, weight = 1f, height = wrapContent) {
          leftMargin = dip(16)
          rightMargin = dip(16)
          topMargin = dip(16)
        }
      }
    }
    
    // Side padding on the outer frame, with clipping turned off here and on the card, leaves room
    // for the card's shadow to draw instead of being cut at the bounds.
    setPadding(dip(8), 0, dip(8), 0)
    
    clipChildren = false
    clipToPadding = false
  }
}
