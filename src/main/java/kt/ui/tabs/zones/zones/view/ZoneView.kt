/*
 * Builds a card-style list item with Anko: a weighted left column holds a name line above a users
 * line, and a purple square label sits on the right. Callers fill the lateinit fields after
 * construction.
 */
package kt.ui.tabs.zones.zones.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import kt.ui.styles.Colors
import kt.ui.styles.styleH2BlackLeft
import kt.ui.styles.styleMenuGreen
import kt.ui.styles.styleP12GrayLeft

import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.cardview.v7.cardView

class ZoneView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

	lateinit var name: TextView

	lateinit var users: TextView

	lateinit var square: TextView

	init {
		cardView {
			cardElevation = dip(6).toFloat()
			useCompatPadding = true
			clipChildren = false
			clipToPadding = false

			linearLayout {
				// A width of 0 with weight 1 lets this column take all the row width the square
				// label leaves free.
				verticalLayout {
					name = textView { styleH2BlackLeft() }
					users = textView { styleP12GrayLeft() }
						.lparams(wrapContent, wrapContent) { topMargin = dip(4); bottomMargin = dip(16) }
				}
				.lparams(0, wrapContent, 1f) { leftMargin = dip(16); rightMargin = dip(16); topMargin = dip(16) }

				square = textView { styleMenuGreen().textColor = Colors.darkishPurple }
					.lparams(wrapContent, wrapContent) { rightMargin = dip(16); topMargin = dip(16) }

			}
		}

		// The frame turns clipping off as the card does, so children may draw outside their
		// bounds, such as the card's 6dp elevation shadow.
		setPadding(dip(8), 0, dip(8), 0)

		clipChildren = false
		clipToPadding = false
	}
}
