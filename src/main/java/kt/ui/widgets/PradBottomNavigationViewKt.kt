/*
 * Anko DSL builder that creates a PradBottomNavigationView, applies shared styling and then runs
 * the caller's init block.
 */
package kt.ui.widgets

import android.os.Build
import android.view.ViewManager

import com.google.android.material.bottomnavigation.LabelVisibilityMode

import kt.R
import kt.ui.styles.Colors

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip

inline fun ViewManager.pradBottomNavigationView(theme: Int = 0, init: PradBottomNavigationView.() -> Unit): PradBottomNavigationView {
    return ankoView({ PradBottomNavigationView(it) }, theme) {
        // View elevation exists only from API 21, so older devices get no shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            elevation = dip(5).toFloat()
        }
        // Text and icons share one color state list, so they change color together with the item
        // state.
        itemTextColor = resources.getColorStateList(R.color.bottom_navigation_bar_item_colors)
        itemIconTintList = resources.getColorStateList(R.color.bottom_navigation_bar_item_colors)
        backgroundColor = Colors.bottomNavigationColor
        itemBackgroundResource = R.drawable.bottom_navigation_bar_item_bg_colors
        labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED
        // Runs last, so anything the caller sets overrides the defaults above.
        init()
    }
}
