/*
 * Builds a card for a pending watcher request in code with Anko. The card holds a placeholder
 * image, a text for the msisdn, a fixed permission message, and a row of two green borderless
 * buttons. The msisdn, deleteButton and allowButton fields are assigned while init runs, so
 * callers can set the number text and click listeners once construction returns.
 */
package kt.ui.tabs.more.watchers.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import kt.R
import kt.ui.styles.styleH2BlackLeft
import kt.ui.styles.styleNoBorderGreen
import kt.ui.styles.styleP12GrayLeft
import org.jetbrains.anko.button
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class WatcherNotConfirmedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
	: FrameLayout(context, attrs, defStyleAttr) {

	/**
	 * Reading any of these lateinit fields before init assigns it throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var msisdn: TextView
	lateinit var deleteButton: View
	lateinit var allowButton: View

	init {
		cardView {
			cardElevation = dip(6).toFloat()
			useCompatPadding = true
			// With clipping turned off, the elevation shadow and children can draw past the card's
			// bounds.
			clipChildren = false
			clipToPadding = false

			linearLayout {

				imageView(R.drawable.im_photo_empty).lparams(dip(40), dip(40)) {
					leftMargin = dip(16)
					topMargin = dip(16)
				}

				verticalLayout {
					msisdn = textView { styleH2BlackLeft() }
					textView {
						styleP12GrayLeft()
						setText(R.string.watchers_request_permission_message)
					}.lparams {
						rightMargin = dip(16)
						topMargin = dip(4)
					}
					linearLayout {
						deleteButton = button(R.string.watchers_request_permission_delete_button).lparams {
							rightMargin = dip(8)
						}.styleNoBorderGreen()
						allowButton = button(R.string.watchers_request_permission_allow_button).lparams {
							rightMargin = dip(8)
						}.styleNoBorderGreen()
					}.lparams {
						// Pushes the button row to the right edge of the text column.
						gravity = Gravity.RIGHT
						bottomMargin = dip(8)
						topMargin = dip(22)
					}
				}.lparams(0, wrapContent, 1f) {
					leftMargin = dip(16)
					topMargin = dip(16)
				}
			}

		}

		// Padding is 8dp on each side and 16dp on top, with none at the bottom.
		setPadding(dip(8), dip(16), dip(8), 0)

		clipChildren = false
		clipToPadding = false
	}
}
