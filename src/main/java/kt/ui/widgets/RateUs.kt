/*
 * Inflates the rate-us layout into this frame and applies the shared styles to its title,
 * description and cancel button. It exposes the cancel button so the host can attach click
 * handling.
 */
package kt.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import kt.R
import kt.ui.styles.styleH2BlackCenter
import kt.ui.styles.styleP16Black54Left
import kt.ui.styles.styleRoundGreen

/**
 * Представление со сообщением для просьбы оценить приложение
 */
class RateUs @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val buttonCancel: Button

    init {
        inflate(context, R.layout.view_rate_us, this)

        findViewById<TextView>(R.id.rateUsTitle).styleH2BlackCenter()
        findViewById<TextView>(R.id.rateUsDescription).styleP16Black54Left()

        // The Button returned by the styling call is what callers get as buttonCancel.
        buttonCancel = findViewById<Button>(R.id.buttonRateUsCancel).styleRoundGreen()
    }

}
