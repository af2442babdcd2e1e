/*
 * Anko DSL builder that creates a PradToolbar, styled with ToolbarTheme unless another theme is
 * passed, then runs its init block.
 */
package kt.ui.widgets

import android.view.ViewManager
import kt.R
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.pradToolbar(theme: Int = R.style.ToolbarTheme, init: PradToolbar.() -> Unit) = ankoView({ PradToolbar(it) }, theme = theme) { init() }
