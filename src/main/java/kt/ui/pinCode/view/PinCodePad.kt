/*
 * Builds a PIN entry pad: a row of dots on top of a three-column grid of digit buttons, with a
 * fingerprint button and a back button on either side of zero. Each button's click goes to
 * handleClick, which edits the private code string, refreshes the dots and then reports the new
 * code to onInputListener. setCode lets the caller replace the code from outside; it redraws the
 * dots but does not call the listener. The dots are created in init, so every path that uses them
 * is reachable only after construction.
 */
package kt.ui.pinCode.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import kt.ui.pinCode.setup.maxCodeLength
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class PinCodePad @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Receives the whole current code after each digit or back press, not the single key pressed.
     */
    var onInputListener: (String) -> Unit = {}
    /**
     * Called for fingerprint presses instead of onInputListener; the code and the dots stay as
     * they are.
     */
    var onBiometricListener: () -> Unit = {}

    private lateinit var dots: PinCodeDots

    // Keys of the non-digit buttons in [buttons]; digits use their own value
    private val buttonIndexFingerprint = 11
    private val buttonIndexBack = 12

    /**
     * Keyed by digit value or by the two special keys, so the fingerprint button can be looked up
     * again later for visibility changes.
     */
    private val buttons = LinkedHashMap<Int, PinCodeButton>()

    /**
     * Digits in press order; it grows by one character per digit and shrinks by one per back
     * press.
     */
    private var code = ""

    private fun handleClick(index: Int) {
        when (index) {
            // Back on an empty code leaves it empty but still falls through, so the listener gets
            // the unchanged empty string.
            buttonIndexBack -> if (code.isNotEmpty()) code = code.substring(0, code.length - 1)
            buttonIndexFingerprint -> {
                onBiometricListener()
                return
            }
            else -> when {
                // Digits are appended only below 4 characters, matching the dots' setup; a
                // fifth press is ignored without notifying. Example: "123" plus 4 gives "1234".
                code.length < maxCodeLength -> code += index
                else -> return
            }
        }
        // Reached after back or after an accepted digit; a full code or the fingerprint key
        // returns early and skips both the redraw and the listener.
        dots.setCode(code)
        onInputListener.invoke(code)
    }

    fun setCode(code: String) {
        // An equal value returns early, so the dots are not redrawn for no change.
        if (this.code == code) return
        this.code = code
        dots.setCode(code)
    }

    fun setFingerprintButtonVisible(isVisible: Boolean) {
        buttons.get(buttonIndexFingerprint)
            ?.visibility = when (isVisible) {
            true -> View.VISIBLE
            // INVISIBLE rather than GONE keeps the button's space, so zero and back stay in the
            // same places.
            false -> View.INVISIBLE
        }
    }

    init {
        verticalLayout {
            gravity = Gravity.CENTER
            // The dots get the same limit that handleClick checks, so there is one dot for each
            // digit the pad accepts.
            dots = pinCodeDots { setup(maxCodeLength) }.lparams {
                width = wrapContent
                height = wrapContent
                bottomMargin = dip(32)
            }
            linearLayout {
                buttons.put(1, pinCodeButton {
                    text.setText("1")
                    setOnClickListener { handleClick(1) }
                })
                buttons.put(2, pinCodeButton {
                    text.setText("2")
                    setOnClickListener { handleClick(2) }
                }.lparams { leftMargin = dip(20) })
                buttons.put(3, pinCodeButton {
                    text.setText("3")
                    setOnClickListener { handleClick(3) }
                }.lparams { leftMargin = dip(20) })
            }.lparams {
                width = wrapContent
                height = dip(70)
            }
            linearLayout {
                buttons.put(4, pinCodeButton {
                    text.setText("4")
                    setOnClickListener { handleClick(4) }
                })
                buttons.put(5, pinCodeButton {
                    text.setText("5")
                    setOnClickListener { handleClick(5) }
                }.lparams { leftMargin = dip(20) })
                buttons.put(6, pinCodeButton {
                    text.setText("6")
                    setOnClickListener { handleClick(6) }
                }.lparams { leftMargin = dip(20) })
            }.lparams {
                width = wrapContent
                height = dip(70)
                topMargin = dip(20)
            }
            linearLayout {
                buttons.put(7, pinCodeButton {
                    text.setText("7")
                    setOnClickListener { handleClick(7) }
                })
                buttons.put(8, pinCodeButton {
                    text.setText("8")
                    setOnClickListener { handleClick(8) }
                }.lparams { leftMargin = dip(20) })
                buttons.put(9, pinCodeButton {
                    text.setText("9")
                    setOnClickListener { handleClick(9) }
                }.lparams { leftMargin = dip(20) })
            }.lparams {
                width = wrapContent
                height = dip(70)
                topMargin = dip(20)
            }
            // Bottom row: fingerprint, zero, back; only zero has a text label, because the other
            // two are built with their own modes.
            linearLayout {
                buttons.put(buttonIndexFingerprint, pinCodeButton(PinCodeButton.Mode.Fingerprint) {
                    setOnClickListener { handleClick(buttonIndexFingerprint) }
                })
                buttons.put(0, pinCodeButton {
                    text.setText("0")
                    setOnClickListener { handleClick(0) }
                }.lparams { leftMargin = dip(20) })
                buttons.put(buttonIndexBack, pinCodeButton(PinCodeButton.Mode.Back) {
                    setOnClickListener { handleClick(buttonIndexBack) }
                }.lparams { leftMargin = dip(20) })
            }.lparams {
                width = wrapContent
                height = dip(70)
                topMargin = dip(20)
            }
        }
    }

}
