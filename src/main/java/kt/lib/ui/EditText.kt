/*
 * Sets an IME action with a matching listener. Each call replaces the previous editor action
 * listener.
 */
package kt.lib.ui

import android.view.inputmethod.EditorInfo
import android.widget.EditText

infix fun EditText.setOnDoneClickListener(listener: () -> Unit) {
    imeOptions = EditorInfo.IME_ACTION_DONE
    setOnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) listener()
        // Returning false leaves Done unconsumed, so the default Done handling still runs.
        false
    }
}

infix fun EditText.setOnNextClickListener(listener: () -> Unit) {
    imeOptions = EditorInfo.IME_ACTION_NEXT
    setOnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            listener()
            // Returning true consumes Next, so the default focus move does not happen.
            true
        } else {
            false
        }
    }
}
