/*
 * Styles buttons as pill shapes in a fixed order: button text styling first, then per-state
 * backgrounds and text colors built from rounded, vertically inset drawables, then horizontal
 * padding last. Each variant gives pressed, disabled and default entries. The green and white
 * variants differ only in their fill and stroke colors and in the default text color.
 */
package kt.ui.styles

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.widget.Button

import kt.lib.ui.setStateListBackground
import kt.lib.ui.setStateListTextColor

import org.jetbrains.anko.dip

/**
 * Sizes are in dp and are converted to pixels with dip at each use, so they follow the screen
 * density.
 */
private const val horizontalTextPaddingDp: Float = 14f
private const val verticalInsetDp: Int = 6
private const val cornerRadiusDp: Int = 36
private const val strokeWidthDp: Int = 1

fun <T : Button> T.styleRoundGreen(): T {
    return this
            .styleButtonText()
            .setStateListBackground(
                    android.R.attr.state_pressed to roundedBackground(Colors.charcoal, Colors.charcoal),
                    -android.R.attr.state_enabled to roundedBackground(Colors.veryLightPink, Colors.veryLightPinkTwo),
                    null to roundedBackground(Colors.shamrock, Colors.shamrock)
            )
            .setStateListTextColor(
                    android.R.attr.state_pressed to Colors.whiteTwo,
                    -android.R.attr.state_enabled to Colors.black.withAlpha(0.5),
                    null to Colors.whiteTwo
            )
            .adjustHorizontalTextPadding()
}

fun <T : Button> T.styleRoundWhite(): T {
    return this
            .styleButtonText()
            .setStateListBackground(
                    android.R.attr.state_pressed to roundedBackground(Colors.charcoal, Colors.charcoal),
                    -android.R.attr.state_enabled to roundedBackground(Colors.whiteTwo, Colors.veryLightPinkTwo),
                    null to roundedBackground(Colors.whiteTwo, Colors.black)
            )
            .setStateListTextColor(
                    android.R.attr.state_pressed to Colors.whiteTwo,
                    -android.R.attr.state_enabled to Colors.black.withAlpha(0.5),
                    null to Colors.black
            )
            .adjustHorizontalTextPadding()
}

/**
 * Builds a filled rectangle with a 1dp stroke in strokeColor, then insets it by 6dp at the top and
 * bottom. At density 2, the drawn shape therefore sits 12px inside each vertical edge of the
 * button.
 */
private fun <T : Button> T.roundedBackground(color: Int, strokeColor: Int): Drawable {
    val background = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(color)
        cornerRadius = dip(cornerRadiusDp).toFloat()
        setStroke(dip(strokeWidthDp), strokeColor)
    }

    val verticalInsetPx = dip(verticalInsetDp)

    return InsetDrawable(background, 0, verticalInsetPx, 0, verticalInsetPx)
}

private fun <T : Button> T.adjustHorizontalTextPadding(): T {
    val paddingPx = dip(horizontalTextPaddingDp)

    // Vertical padding is set to zero, and this runs last in each chain so nothing earlier in the
    // chain resets it.
    setPadding(paddingPx, 0, paddingPx, 0)
    return this
}
