/*
 * Sealed text source, which is a literal string, a string resource, or a resource with string
 * format arguments.
 */
package kt.lib.text

import androidx.annotation.StringRes

sealed class Text {
    data class FromString(val text: String): Text()
    data class FromRes(@StringRes val text: Int): Text()
    data class FromResWithFormat(@StringRes val text: Int, val format: List<String>): Text()
}
