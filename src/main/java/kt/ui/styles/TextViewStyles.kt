/*
 * Gives text views named looks by chaining apply blocks that set the typeface, size, color and
 * sometimes gravity or caps. Each block returns the same receiver, so callers keep their own type
 * T. Every style ends with styleDefault, which adds fixed line spacing. Sizes use dip units, so
 * they do not grow with the user's font-scale setting. Styles that skip gravity leave whatever
 * gravity the view already had.
 */
package kt.ui.styles

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView

import org.jetbrains.anko.dip
import org.jetbrains.anko.textColor

/**
 * Adds 4dp of extra space between lines on top of the font's own spacing, which the multiplier of
 * 1 leaves unchanged; at density 3 that is 12px.
 */
fun <T : TextView> T.styleDefault(): T {
    return this
            .apply { setLineSpacing(context.dip(1 * 4).toFloat(), 1f) }
}

fun <T : TextView> T.styleP16DarkGrayLeft(): T {
    return this
            .apply { typeface = Typefaces.robotoRegular }
            .apply { setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f) }
            .apply { textColor = Colors.black }
            .styleDefault()
}

/**
 * Sets no gravity, so any centering must already be set on the view.
 */
fun <T : TextView> T.styleP16WhiteCenter(): T {
    return this
            .apply { typeface = Typefaces.robotoRegular }
            .apply { setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f) }
            .apply { textColor = Colors.whiteTwo }
            .styleDefault()
}

fun <T : TextView> T.styleP16GrayLeft(): T {
    return this
            .apply { typeface = Typefaces.robotoRegular }
            .apply { setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f) }
            .apply { textColor = Colors.brownGrey }
            .styleDefault()
}

fun <T : TextView> T.styleP12GrayLeft(): T {
    return this
            .apply { typeface = Typefaces.robotoRegular }
            .apply { setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f) }
            .apply { textColor = Colors.brownGrey }
            .styleDefault()
}

/**
 * Gives white medium text; the round button styles call this first and then apply their own
 * state-based text colors.
 */
fun <T : TextView> T.styleButtonText(): T {
    return this
            .apply { typeface = Typefaces.robotoMedium }
            .apply { setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f) }
            .apply { textColor = Colors.whiteTwo }
            .styleDefault()
}

/**
 * Gives strawberry text; the no-border button styles start from this and then set their own color.
 */
fun <T : TextView> T.styleButtonTextRed(): T {
    return this
            .apply { typeface = Typefaces.robotoMedium }
            .apply { setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f) }
            .apply { textColor = Colors.strawberry }
            .styleDefault()
}

fun <T : TextView> T.styleH1(): T {
    return this
            .apply { typeface = Typefaces.megaFonBold }
            .apply { setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f) }
            .apply { textColor = Colors.shamrock }
            .styleDefault()
}

@SuppressLint("WrongConstant")
fun <T : TextView> T.stylePinButton(): T {
    // Turning off font padding removes the extra space above and below the glyphs, so the 30dp
    // text sits tighter in the view.
    return this
            .apply { typeface = Typefaces.megaFon }
            .apply { includeFontPadding = false }
            .apply { setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f) }
            .apply { textColor = Colors.whiteTwo }
            .styleDefault()
}

fun <T : TextView> T.styleP14DarkGrayCenter(): T {
    // Setting gravity replaces all of it; because no vertical part is given, the text is placed at
    // the top.
    return this
            .apply { typeface = Typefaces.robotoRegular }
            .apply { setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f) }
            .apply { textColor = Colors.black }
            .apply { gravity = Gravity.CENTER_HORIZONTAL }
            .styleDefault()
}

fun <T : TextView> T.styleP14BlackCenter(): T {
    // blackTwo is pure #000000, unlike the #333333 of Colors.black that the DarkGray styles use.
    return this
            .apply { typeface = Typefaces.robotoRegular }
            .apply { setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f) }
            .apply { textColor = Colors.blackTwo }
            .apply { gravity = Gravity.CENTER_HORIZONTAL }
            .styleDefault()
}

fun <T : TextView> T.styleP14GrayLeft(): T {
    // withAlpha(0.38) gives 0.38 × 255 = 96.9, truncated to 96 (0x60), so the text color is
    // 0x60000000.
    return this
            .apply { typeface = Typefaces.robotoRegular }
            .apply { setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f) }
            .apply { textColor = Colors.blackTwo.withAlpha(0.38) }
            .apply { gravity = Gravity.LEFT }
            .styleDefault()
}

fun <T : TextView> T.styleP14BlackLeft(): T {
    // Gravity.LEFT stays on the left even in right-to-left layouts, unlike START.
    return this
            .apply { typeface = Typefaces.robotoRegular }
            .apply { setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f) }
            .apply { textColor = Colors.blackTwo }
            .apply { gravity = Gravity.LEFT }
            .styleDefault()
}

/**
 * Uses 20dp medium text, the same size and typeface as styleH2BlackLeft and styleTitle20.
 */
fun <T : TextView> T.styleH2BlackCenter(): T {
    return this
            .apply { typeface = Typefaces.robotoMedium }
            .apply { setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f) }
            .apply { textColor = Colors.blackTwo }
            .apply { gravity = Gravity.CENTER_HORIZONTAL }
            .styleDefault()
}

fun <T : TextView> T.styleH2BlackLeft(): T {
    return this
            .apply { typeface = Typefaces.robotoMedium }
            .apply { setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f) }
            .apply { textColor = Colors.blackTwo }
            .apply { gravity = Gravity.LEFT }
            .styleDefault()
}

fun <T : TextView> T.styleTitle20(): T {
    return this
            .apply { typeface = Typefaces.robotoMedium }
            .apply { setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f) }
            .apply { textColor = Colors.whiteTwo }
            .styleDefault()
}

/**
 * Uses the same 14dp size as the P14 styles but with the medium typeface.
 */
fun <T : TextView> T.styleH3GrayLeft(): T {
    return this
            .apply { typeface = Typefaces.robotoMedium }
            .apply { setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f) }
            .apply { textColor = Colors.brownGrey }
            .apply { gravity = Gravity.LEFT }
            .styleDefault()
}

fun <T : TextView> T.styleH3BlackCenter(): T {
    return this
            .apply { typeface = Typefaces.robotoMedium }
            .apply { setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f) }
            .apply { textColor = Colors.black }
            .apply { gravity = Gravity.CENTER_HORIZONTAL }
            .styleDefault()
}

fun <T : TextView> T.styleP16BlackLeft(): T {
    // Uses the translucent black_87, so the visible shade depends on what lies behind the text.
    return this
            .apply { typeface = Typefaces.robotoRegular }
            .apply { setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f) }
            .apply { textColor = Colors.black_87 }
            .apply { gravity = Gravity.LEFT }
            .styleDefault()
}

fun <T : TextView> T.styleP16Black54Left(): T {
    return this
            .apply { typeface = Typefaces.robotoRegular }
            .apply { setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f) }
            .apply { textColor = Colors.black_54 }
            .apply { gravity = Gravity.LEFT }
            .styleDefault()
}

/**
 * Differs from styleTabActive only in its dimmer whiteTwo_70 color. setAllCaps changes only how
 * the text is drawn, and getText still returns the original case.
 */
fun <T : TextView> T.styleTabPassive(): T {
    return this
            .apply { typeface = Typefaces.robotoMedium }
            .apply { setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f) }
            .apply { textColor = Colors.whiteTwo_70 }
            .apply { gravity = Gravity.CENTER_HORIZONTAL }
            .apply { setAllCaps(true) }
            .styleDefault()
}

fun <T : TextView> T.styleTabActive(): T {
    return this
            .apply { typeface = Typefaces.robotoMedium }
            .apply { setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f) }
            .apply { textColor = Colors.whiteTwo }
            .apply { gravity = Gravity.CENTER_HORIZONTAL }
            .apply { setAllCaps(true) }
            .styleDefault()
}

/**
 * At 10dp, this is the smallest text size in the file.
 */
fun <T : TextView> T.styleTrackPoint(): T {
    return this
            .apply { typeface = Typefaces.robotoMedium }
            .apply { setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f) }
            .apply { textColor = Colors.black }
            .styleDefault()
}

/**
 * Sets the same typeface, size and brownGrey color as styleP12GrayLeft.
 */
fun <T : TextView> T.styleMenuGreen(): T {
    return this
            .apply { typeface = Typefaces.robotoRegular }
            .apply { setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f) }
            .apply { textColor = Colors.brownGrey }
            .styleDefault()
}
