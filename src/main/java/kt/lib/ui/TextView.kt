/*
 * Puts the cursor after the last character of the text.
 */
package kt.lib.ui

import android.widget.EditText

fun EditText.moveCursorToEnd() {
    setSelection(text.length)
}
