/*
 * Inflates the thank-you layout into this frame and styles its title and OK button. It exposes the
 * OK button so the host can attach click handling.
 */
package kt.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import kt.R
import kt.ui.styles.styleH2BlackCenter
import kt.ui.styles.styleRoundGreen

/**
 * Представление со сообщением о благодарности после оценки приложения
 */
class RateUsAccepted @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val buttonOk: Button

    init {
        inflate(context, R.layout.view_rate_us_accepted, this)

        findViewById<TextView>(R.id.rateUsAcceptedTitle).styleH2BlackCenter()
        // The Button returned by the styling call is what callers get as buttonOk.
        buttonOk = findViewById<Button>(R.id.buttonRateUsOk).styleRoundGreen()
    }

}
