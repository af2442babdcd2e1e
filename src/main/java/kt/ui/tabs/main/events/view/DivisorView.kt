package kt.ui.tabs.main.events.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import kt.ui.styles.Colors
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.view

class DivisorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        frameLayout {
            view {
                setBackgroundColor(Colors.veryLightPinkTwo)
            }.lparams {
                width = matchParent
                height = context.dip(1)
            }
        }
    }
}
