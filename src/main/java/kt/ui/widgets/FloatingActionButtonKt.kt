/*
 * Builds a FloatingActionButton for Anko DSL layouts with the given image, a purple background
 * tint and a white ripple. The caller's init block runs after these defaults, so it can override
 * them.
 */
package kt.ui.widgets

import android.content.res.ColorStateList
import android.view.ViewManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kt.ui.styles.Colors
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.floatingActionButton(imageResId: Int, theme: Int = 0, init: FloatingActionButton.() -> Unit): FloatingActionButton {
  return ankoView({
    FloatingActionButton(it).apply {
      setImageResource(imageResId)
      setSupportBackgroundTintList(ColorStateList.valueOf(Colors.darkishPurple))
      rippleColor = Colors.whiteTwo
    }
  }, theme) {
    init()
  }
}
