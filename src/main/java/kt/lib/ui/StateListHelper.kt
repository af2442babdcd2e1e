/*
 * Builds state lists from pairs of an optional state attribute and a value, and applies them as
 * the background or the text colour. A null state becomes an empty set that matches any state, so
 * it should come last, because the first matching entry wins.
 */
package kt.lib.ui

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.TextView

fun <T : View> T.setStateListBackground(
        vararg states: Pair<Int?, Drawable>
) : T {
    val drawable = StateListDrawable()
    states.forEach { pair ->
        drawable.addState(pair.first?.let { intArrayOf(it) } ?: intArrayOf(), pair.second)
    }
    background = drawable
    return this
}

fun <T : TextView> T.setStateListTextColor(
        vararg states: Pair<Int?, Int>
) : T {
    // Builds parallel arrays, so the state set at index i goes with colour i.
    val res = states.map { pair ->
        pair.first?.let { intArrayOf(it) } ?: intArrayOf()
    }.toTypedArray() to states.map { it.second }.toIntArray()
    setTextColor(ColorStateList(res.first, res.second))
    return this
}
