/*
 * A round PIN pad key that stacks a stroked circle, an unstroked circle, a centred label, a clear
 * icon and a fingerprint icon in one frame, then shows a subset of them chosen by Mode. All child
 * views are built once in init, and setMode only switches their visibility, so it can be called
 * any number of times after construction.
 */
package kt.ui.pinCode.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import kt.R
import kt.lib.view.updateVisibility
import kt.ui.styles.stylePinButton
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.textView

class PinCodeButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
	: FrameLayout(context, attrs, defStyleAttr) {

	lateinit var circleNoStrokeBackground: ImageView
	lateinit var circleBackground: ImageView
	lateinit var text: TextView
	lateinit var buttonClear: ImageView
	lateinit var buttonFingerprint: ImageView

	sealed class Mode {
		object Digit : Mode()
		object Back : Mode()
		object Fingerprint : Mode()
	}

	/**
	 * Frame children draw in the order they are added, so the label and icons sit over both 70dp
	 * circles. The 26x20 and 32x32 icons are centred by layout gravity, while the 70dp label
	 * centres its text through its own gravity.
	 */
	init {
		frameLayout {
			circleBackground = imageView {
				imageResource = R.drawable.ic_white_circle_stroke
			}.lparams(dip(70), dip(70)) {}
			circleNoStrokeBackground = imageView {
				imageResource = R.drawable.ic_white_circle_no_stroke
			}.lparams(dip(70), dip(70)) {}
			text = textView {
				gravity = Gravity.CENTER
				stylePinButton()
			}.lparams(dip(70), dip(70)) {}
			buttonClear = imageView {
				imageResource = R.drawable.ic_cancel
			}.lparams(dip(26), dip(20)) {
				gravity = Gravity.CENTER
			}
			buttonFingerprint = imageView {
				imageResource = R.drawable.baseline_fingerprint_white_48
			}.lparams(dip(32), dip(32)) {
				gravity = Gravity.CENTER
			}
		}
	}

	fun setMode(mode: Mode) {
		val isDigit = mode is Mode.Digit
		circleBackground.updateVisibility(isDigit)
		// Digit enables the stroked circle, and Back and Fingerprint enable the unstroked one, so
		// every mode passes true to exactly one circle.
		circleNoStrokeBackground.updateVisibility(!isDigit)//NOTE: inverted
		text.updateVisibility(isDigit)
		// Digit passes false to both icons, and Back and Fingerprint each enable only their own
		// icon. For example, Back gives: stroked false, unstroked true, text false, clear true,
		// fingerprint false.
		buttonClear.updateVisibility(mode is Mode.Back)
		buttonFingerprint.updateVisibility(mode is Mode.Fingerprint)
	}
}
