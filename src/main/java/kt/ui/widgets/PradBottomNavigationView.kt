/*
 * Bottom navigation bar that inflates its own four-item menu and translates between menu items and
 * AppRouter.Tab values in both directions. Taps reach the caller through setOnTabClickListener,
 * and the checked item is set from outside through selectTab.
 */
package kt.ui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet

import com.google.android.material.bottomnavigation.BottomNavigationView

import kt.R
import kt.app.router.AppRouter

@SuppressLint("RestrictedApi")
class PradBottomNavigationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BottomNavigationView(context, attrs, defStyleAttr) {
    init {
        inflateMenu(R.menu.bottom_navigation)
    }

    /**
     * Each call replaces the click listeners on all four items. findItem must find every id in
     * R.menu.bottom_navigation; otherwise the call on its result throws. Each lambda returns true,
     * which marks the click as handled.
     */
    fun setOnTabClickListener(listener: (AppRouter.Tab) -> Unit) {
        menu.findItem(R.id.bottom_navigation_menu_main).setOnMenuItemClickListener { listener(AppRouter.Tab.Main); true; }
        menu.findItem(R.id.bottom_navigation_menu_zones).setOnMenuItemClickListener { listener(AppRouter.Tab.Zones); true }
        menu.findItem(R.id.bottom_navigation_menu_settings).setOnMenuItemClickListener { listener(AppRouter.Tab.Settings); true }
        menu.findItem(R.id.bottom_navigation_menu_more).setOnMenuItemClickListener { listener(AppRouter.Tab.More); true }
    }

    /**
     * Only sets the item's checked state and does not invoke the click listeners.
     */
    fun selectTab(tab: AppRouter.Tab) {
        when (tab) {
            is AppRouter.Tab.Main -> menu.findItem(R.id.bottom_navigation_menu_main).isChecked = true
            is AppRouter.Tab.Settings -> menu.findItem(R.id.bottom_navigation_menu_settings).isChecked = true
            is AppRouter.Tab.Zones -> menu.findItem(R.id.bottom_navigation_menu_zones).isChecked = true
            is AppRouter.Tab.More -> menu.findItem(R.id.bottom_navigation_menu_more).isChecked = true
        }
    }
}
