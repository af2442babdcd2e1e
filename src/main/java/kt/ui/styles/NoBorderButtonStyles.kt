/*
 * Builds flat text buttons: each one starts from the red button text style, swaps the background
 * for the theme's selectable-item drawable, then sets its own text color.
 */
package kt.ui.styles

import android.util.TypedValue
import android.widget.Button

import org.jetbrains.anko.textColor

fun <T : Button> T.styleNoBorderRed(): T {
    val style: T = styleButtonTextRed()
    val typedValue = TypedValue()
    style.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
    style.setBackgroundResource(typedValue.resourceId)
    style.textColor = Colors.strawberry

    return style
}

fun <T : Button> T.styleNoBorderGreen(): T {
    val style: T = styleButtonTextRed()
    val typedValue = TypedValue()
    style.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
    style.setBackgroundResource(typedValue.resourceId)
    // Replaces the strawberry color that styleButtonTextRed set above.
    style.textColor = Colors.shamrock

    return style
}
