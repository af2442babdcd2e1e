// Stand-in for the Anko library (org.jetbrains.anko): the view DSL builders, the `_X` containers with their
// lparams, and the dimension helpers and view properties this project calls.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import org.jetbrains.anko.custom.ankoView

/** Marks the receiver type of a DSL block. Deliberately not a @DslMarker: blocks call their parent's lparams. */
@Target(AnnotationTarget.TYPE)
annotation class AnkoViewDslMarker

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

open class _FrameLayout(ctx: Context) : FrameLayout(ctx) {
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, init: FrameLayout.LayoutParams.() -> Unit = {}): T {
        layoutParams = FrameLayout.LayoutParams(width, height).apply(init)
        return this
    }

    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, gravity: Int, init: FrameLayout.LayoutParams.() -> Unit = {}): T {
        layoutParams = FrameLayout.LayoutParams(width, height, gravity).apply(init)
        return this
    }
}

open class _LinearLayout(ctx: Context) : LinearLayout(ctx) {
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, init: LinearLayout.LayoutParams.() -> Unit = {}): T {
        layoutParams = LinearLayout.LayoutParams(width, height).apply(init)
        return this
    }

    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, weight: Float, init: LinearLayout.LayoutParams.() -> Unit = {}): T {
        layoutParams = LinearLayout.LayoutParams(width, height, weight).apply(init)
        return this
    }
}

open class _ScrollView(ctx: Context) : ScrollView(ctx) {
    /**
     * Takes no init block, unlike Anko's scroll view lparams, which also accept a block to adjust
     * the FrameLayout params.
     */
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent): T {
        layoutParams = FrameLayout.LayoutParams(width, height)
        return this
    }
}

inline fun ViewManager.frameLayout(init: _FrameLayout.() -> Unit): FrameLayout = ankoView(::_FrameLayout, 0, init)

/** A frame layout with no parent yet. */
inline fun Context.frameLayout(init: _FrameLayout.() -> Unit): FrameLayout = _FrameLayout(this).apply(init)

/** The activity's whole content: the built layout is set as its content view. */
inline fun Activity.frameLayout(init: _FrameLayout.() -> Unit): FrameLayout {
    val layout = _FrameLayout(this).apply(init)
    setContentView(layout)
    return layout
}

inline fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit): LinearLayout = ankoView(::_LinearLayout, 0, init)

inline fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit): LinearLayout =
    ankoView({ _LinearLayout(it).apply { orientation = LinearLayout.VERTICAL } }, 0, init)

inline fun ViewManager.scrollView(init: _ScrollView.() -> Unit): ScrollView = ankoView(::_ScrollView, 0, init)

inline fun ViewManager.view(init: View.() -> Unit = {}): View = ankoView(::View, 0, init)

inline fun ViewManager.textView(init: TextView.() -> Unit): TextView = ankoView(::TextView, 0, init)

inline fun ViewManager.textView(text: Int, init: TextView.() -> Unit): TextView =
    ankoView({ TextView(it).apply { setText(text) } }, 0, init)

inline fun ViewManager.imageView(init: ImageView.() -> Unit): ImageView = ankoView(::ImageView, 0, init)

inline fun ViewManager.imageView(imageResource: Int, init: ImageView.() -> Unit = {}): ImageView =
    ankoView({ ImageView(it).apply { setImageResource(imageResource) } }, 0, init)

inline fun ViewManager.button(init: Button.() -> Unit): Button = ankoView(::Button, 0, init)

inline fun ViewManager.button(text: Int, init: Button.() -> Unit = {}): Button =
    ankoView({ Button(it).apply { setText(text) } }, 0, init)

inline fun ViewManager.editText(init: EditText.() -> Unit): EditText = ankoView(::EditText, 0, init)

inline fun ViewManager.spinner(init: Spinner.() -> Unit): Spinner = ankoView(::Spinner, 0, init)

inline fun ViewManager.seekBar(init: SeekBar.() -> Unit): SeekBar = ankoView(::SeekBar, 0, init)

inline fun ViewManager.checkBox(init: CheckBox.() -> Unit): CheckBox = ankoView(::CheckBox, 0, init)

inline fun ViewManager.switch(init: Switch.() -> Unit = {}): Switch = ankoView(::Switch, 0, init)

fun Context.dip(value: Int): Int = dip(value.toFloat())
fun Context.dip(value: Float): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()
fun View.dip(value: Int): Int = context.dip(value)
fun View.dip(value: Float): Int = context.dip(value)

/** The theme's dimension [attribute] (for example actionBarSize) in pixels. */
fun Context.dimenAttr(attribute: Int): Int {
    val value = TypedValue()
    // An attribute the theme cannot resolve leaves the value empty, so this returns 0; Anko's
    // dimenAttr throws IllegalArgumentException instead.
    theme.resolveAttribute(attribute, value, true)
    return TypedValue.complexToDimensionPixelSize(value.data, resources.displayMetrics)
}

// The project only assigns these; the ones Android can't read back throw on a read.
private fun noGetter(): Nothing = throw UnsupportedOperationException("Property does not have a getter")

/**
 * Reads throw UnsupportedOperationException here, while Anko throws its own AnkoException.
 */
var View.backgroundColor: Int
    get() = noGetter()
    set(value) = setBackgroundColor(value)

var View.backgroundResource: Int
    get() = noGetter()
    set(value) = setBackgroundResource(value)

var View.topPadding: Int
    get() = paddingTop
    set(value) = setPadding(paddingLeft, value, paddingRight, paddingBottom)

var View.bottomPadding: Int
    get() = paddingBottom
    set(value) = setPadding(paddingLeft, paddingTop, paddingRight, value)

var View.leftPadding: Int
    get() = paddingLeft
    set(value) = setPadding(value, paddingTop, paddingRight, paddingBottom)

/**
 * A read returns the current text colour here, whereas Anko's textColor has no getter and throws
 * on a read.
 */
var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

/**
 * As with textColor, a read returns the current hint colour, where Anko throws.
 */
var TextView.hintTextColor: Int
    get() = currentHintTextColor
    set(value) = setHintTextColor(value)

var TextView.singleLine: Boolean
    get() = noGetter()
    set(value) = setSingleLine(value)

var ImageView.imageResource: Int
    get() = noGetter()
    set(value) = setImageResource(value)

/** All four margins at once. */
var ViewGroup.MarginLayoutParams.margin: Int
    get() = noGetter()
    set(value) = setMargins(value, value, value, value)
