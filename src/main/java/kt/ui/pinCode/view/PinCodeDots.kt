/*
 * A row of dots that shows how many PIN digits have been entered. setup builds one inactive 10dp
 * dot per digit, and setCode lights each dot whose position the code length reaches. setup must
 * run before setCode, because setCode reads pins up to digitsCount.
 */
package kt.ui.pinCode.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import kt.R
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout

class PinCodeDots @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
	: FrameLayout(context, attrs, defStyleAttr) {

	private val pins = mutableListOf<ImageView>()

	private var digitsCount = 0

	fun setup(digitsCount: Int) {
		this.digitsCount = digitsCount
		linearLayout {
			(0..digitsCount - 1).forEach {
				val imageView = imageView {
					imageResource = R.drawable.ic_pin_code_inactive
				}.lparams(dip(10), dip(10)) {
					// Only the first dot has no left margin, so the dots are spaced 10dp apart
					// with no leading gap.
					leftMargin = if (it == 0) 0 else dip(10)
				}
				pins.add(it, imageView)
			}
		}
	}

	fun setCode(code: String) {
		(0..digitsCount - 1).forEach {
			updateImage(pins[it], code, it + 1)
		}
	}

	/**
	 * With code "12" and four dots, minDigits 1 and 2 pass and 3 and 4 fail, giving two active and
	 * two inactive dots. Characters beyond digitsCount have no dot.
	 */
	private fun updateImage(pin: ImageView, code: String, minDigits: Int) {
		pin.imageResource = if (code.length >= minDigits) R.drawable.ic_pin_code_active else R.drawable.ic_pin_code_inactive
	}
}
