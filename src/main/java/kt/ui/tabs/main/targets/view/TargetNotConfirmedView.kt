/*
 * Builds in code, with Anko layout helpers, the card for a target that is not yet confirmed: a
 * placeholder photo, a title line, a fixed message and a delete button. The title text view and
 * the delete button are stored in lateinit fields while init runs, so both are set once the
 * constructor returns.
 */
package kt.ui.tabs.main.targets.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import kt.R
import kt.ui.styles.styleH2BlackLeft
import kt.ui.styles.styleNoBorderRed
import kt.ui.styles.styleP12GrayLeft

import org.jetbrains.anko.button
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class TargetNotConfirmedView @JvmOverloads constructor (
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned inside init, so it is never read before it is set.
     */
    lateinit var deleteButton: View
    lateinit var msisdn: TextView

    init {
        cardView {
            // dip converts density-independent units to pixels for the screen, so 6 dip is 12 px
            // at density 2.
            cardElevation = dip(6).toFloat()
            useCompatPadding = true
            clipChildren = false
            clipToPadding = false

            linearLayout {
                imageView(R.drawable.im_photo_empty)
                        .lparams(dip(40), dip(40)) {
                            leftMargin = dip(16)
                            topMargin = dip(16) }

                verticalLayout {
                    msisdn = textView { styleH2BlackLeft() }
                    textView {
                        styleP12GrayLeft()
                        setText(R.string.targets_not_confirmed_message)
                    }.lparams(wrapContent, wrapContent) {
                        rightMargin = dip(16)
                        topMargin = dip(4)
                    }
                    deleteButton = button {
                        setText(R.string.targets_not_confirmed_delete_button)
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = dip(22)
                        bottomMargin = dip(8)
                        rightMargin = dip(8)
                        // In a vertical layout, RIGHT gravity pushes the button to the right edge
                        // of the text column.
                        gravity = Gravity.RIGHT
                    }.styleNoBorderRed()
                }.lparams(0, wrapContent, weight = 1f) {
                    leftMargin = dip(16)
                    topMargin = dip(16) }
            }
        }
        setPadding(dip(8), 0, dip(8), 0)
        // With clipping off here and on the card, the card's content and elevation shadow may draw
        // over the side padding.
        clipChildren = false
        clipToPadding = false
    }

}
