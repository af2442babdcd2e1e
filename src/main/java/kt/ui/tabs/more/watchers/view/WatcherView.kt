/*
 * Builds a card for a confirmed watcher with Anko: a 40dp image beside a column with a name and an
 * msisdn text. It exposes avatar, name and msisdn so callers can swap the placeholder image and
 * fill in the texts after construction.
 */
package kt.ui.tabs.more.watchers.view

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

class WatcherView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
	: FrameLayout(context, attrs, defStyleAttr) {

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
				avatar = imageView(R.drawable.im_photo_empty).lparams(dip(40), dip(40)) {
					leftMargin = dip(16)
					topMargin = dip(16)
				}

				verticalLayout {
					name = textView { styleH2BlackLeft() }
					// The 16dp bottom margin is the only space below the texts, because the card
					// has no bottom padding.
					msisdn = textView { styleP12GrayLeft() }.lparams(wrapContent, wrapContent) {
						topMargin = dip(4)
						bottomMargin = dip(16)
					}
				}.lparams(0, wrapContent, 1f) {
					leftMargin = dip(16)
					rightMargin = dip(16)
					topMargin = dip(16)
				}
			}
		}

		// Unlike the pending-request card, this one has no top padding, so stacked cards sit
		// closer.
		setPadding(dip(8), 0, dip(8), 0)

		clipChildren = false
		clipToPadding = false
	}
}
