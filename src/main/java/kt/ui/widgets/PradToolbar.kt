/*
 * Inflates the toolbar layout into itself and exposes the Toolbar and its title TextView after
 * styling both with a minimum height, a background color and a single-line title.
 */
package kt.ui.widgets

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import kt.R
import kt.ui.styles.Colors
import kt.ui.styles.styleTitle20

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dimenAttr

class PradToolbar(context: Context) : FrameLayout(context) {

    val toolbar: Toolbar
    val titleTextView: TextView

    init {
        // Attaching to this FrameLayout makes the inflated views its children, so the findViewById
        // calls below can find both ids.
        LayoutInflater.from(context).inflate(R.layout.prad_toolbar, this, true)
        toolbar = findViewById(R.id.toolbar)
        titleTextView = findViewById(R.id.title_text_view)

        // Resolves the theme's actionBarSize attribute to pixels.
        toolbar.minimumHeight = context.dimenAttr(R.attr.actionBarSize)
        toolbar.backgroundColor = Colors.shamrock


        titleTextView.styleTitle20()
        titleTextView.includeFontPadding = false
        // A long title stays on one line and ends in an ellipsis.
        titleTextView.maxLines = 1
        titleTextView.ellipsize = TextUtils.TruncateAt.END
    }

    /**
     * Wraps the Kotlin lambda in a click listener and ignores the clicked view.
     */
    fun setNavigationOnClickListener(listener: () -> Unit) {
        toolbar.setNavigationOnClickListener { listener() }
    }

}
