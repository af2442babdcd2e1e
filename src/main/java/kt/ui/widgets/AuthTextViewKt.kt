/*
 * Lets Anko DSL layouts create an AuthTextView through its one-argument constructor and configure
 * it in place.
 */
package kt.ui.widgets

import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.authTextView(theme: Int = 0, init: AuthTextView.() -> Unit): AuthTextView {
  return ankoView({ AuthTextView(it) }, theme, init)
}
