/*
 * Holds the fixed palette as packed ARGB ints, parsed once on first use of the object, plus an
 * extension that replaces a color's alpha byte.
 */
package kt.ui.styles

import android.graphics.Color

object Colors {
    val darkishPurple = Color.parseColor("#731982")
    val emerald = Color.parseColor("#00a64d")
    val shamrock = Color.parseColor("#00b956")
    val mintyGreen = Color.parseColor("#00ee6f")
    val darkSkyBlue = Color.parseColor("#34aaf2")
    val strawberry = Color.parseColor("#f62434")

    val black = Color.parseColor("#333333")
    val blackTwo = Color.parseColor("#000000")
    /**
     * Eight-digit strings are read as #AARRGGBB, so the first two hex digits set the opacity over
     * plain black.
     */
    val black_87 = Color.parseColor("#de000000")
    val black_54 = Color.parseColor("#8a000000")
    val black_22 = Color.parseColor("#38000000")
    val black_12 = Color.parseColor("#1e000000")

    val brownGrey = Color.parseColor("#999999")

    val white = Color.parseColor("#f7f7f7")
    val whiteTwo = Color.parseColor("#ffffff")
    val white_30 = Color.parseColor("#4bffffff")
    val whiteTwo_70 = Color.parseColor("#b3ffffff")

    val charcoal = Color.parseColor("#404d46")

    val veryLightPink = Color.parseColor("#ededed")
    val veryLightPinkTwo = Color.parseColor("#d8d8d8")

    val bottomNavigationColor = Color.parseColor("#f6f6f6")
}

// Replaces the alpha channel of the color; alpha is a fraction in 0..1.
fun Int.withAlpha(alpha: Double): Int {
    // Truncates rather than rounds: 0.5 × 255 = 127.5 becomes 127 (0x7f), and fractions above 1
    // fail the require below.
    val alphaByte: Int = (alpha * 255).toInt()
    require(alphaByte in 0..255)
    // The mask clears the old alpha, then the new byte is ORed into bits 24..31.
    return alphaByte shl 24 or (this and 0x00ffffff)
}
