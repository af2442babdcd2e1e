/*
 * Robolectric checks that the resources the app looks up exist in the shape it uses them: fonts
 * load from assets, layouts and menus hold the expected ids, the loading drawable is an animation,
 * and the format strings take their argument. Every test works through one context themed with
 * AppTheme, so themed attributes in layouts and toolbars resolve as they do in the app.
 */
package kt

import android.app.Application
import android.graphics.drawable.AnimationDrawable
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.appcompat.widget.Toolbar
import kt.ui.styles.Typefaces
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcesTest {

    /**
     * Without the app theme, the appcompat widgets in these layouts and the Toolbar would not find
     * their theme attributes.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    @Test
    fun fontsLoadFromAssets() {
        // createFromAsset throws for a font that is not there
        Typefaces.init(context)
        assertNotNull(Typefaces.megaFon)
    }

    @Test
    fun layoutsInflateWithTheViewsTheCodeLooksUp() {
        // Layouts are inflated with no parent, so only their own views are searched.
        val inflater = LayoutInflater.from(context)
        mapOf(
                R.layout.widget_auth_text_view to listOf(R.id.authTextViewMsisdn, R.id.authTextViewCode,
                        R.id.authTextViewLabel, R.id.authTextViewError, R.id.authTextViewProfile,
                        R.id.authTextViewLoading, R.id.authTextViewOk),
                R.layout.prad_toolbar to listOf(R.id.toolbar, R.id.title_text_view),
                R.layout.view_rate_us to listOf(R.id.rateUsTitle, R.id.rateUsDescription, R.id.buttonRateUsCancel,
                        R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5),
                R.layout.view_rate_us_accepted to listOf(R.id.rateUsAcceptedTitle, R.id.buttonRateUsOk),
                R.layout.yandex_map to listOf(R.id.yandexMap)
        ).forEach { (layout, ids) ->
            val view = inflater.inflate(layout, null)
            // The id's entry name is the assertion message, so a failure names the missing view.
            ids.forEach { assertNotNull(context.resources.getResourceEntryName(it), view.findViewById(it)) }
        }
    }

    @Test
    fun menusHoldTheItemsTheCodeReads() {
        mapOf(
                R.menu.bottom_navigation to listOf(R.id.bottom_navigation_menu_main, R.id.bottom_navigation_menu_zones,
                        R.id.bottom_navigation_menu_settings, R.id.bottom_navigation_menu_more),
                R.menu.toolbar_target_edit to listOf(R.id.toolbar_menu_target_edit_apply),
                R.menu.toolbar_target_on_map to listOf(R.id.toolbar_menu_target_on_map_edit, R.id.toolbar_menu_overflow),
                R.menu.toolbar_feedback to listOf(R.id.toolbar_menu_feedback_apply),
                R.menu.toolbar_edit_zone to listOf(R.id.toolbar_menu_edit_zone_apply),
                R.menu.toolbar_zone_profile to listOf(R.id.toolbar_menu_zone_profile_edit)
        ).forEach { (menu, ids) ->
            val toolbar = Toolbar(context).apply { inflateMenu(menu) }
            // Items are looked up in the menu the Toolbar inflated, and a failure names the
            // missing item.
            ids.forEach { assertNotNull(context.resources.getResourceEntryName(it), toolbar.menu.findItem(it)) }
            // screens that never select a tab rely on Main being the first, checked one
            if (menu == R.menu.bottom_navigation) assertEquals(R.id.bottom_navigation_menu_main, toolbar.menu.getItem(0).itemId)
        }
    }

    @Test
    fun loadingIsAnAnimationAndFormatsTakeTheirArgument() {
        // the pull-to-refresh layouts cast it to AnimationDrawable
        assertTrue(context.getDrawable(R.drawable.ic_loading) is AnimationDrawable)
        // the number is the clickable tail of the header, so it must come last
        assertTrue(context.getString(R.string.auth_code_header, "+7 (900) 000-00-00").endsWith("+7 (900) 000-00-00"))
        // Each of these strings must use its format argument, because XYZ shows up in the result
        // only then.
        listOf(R.string.pin_code_title, R.string.login_auto_dialog_body, R.string.auth_code_send_again,
                R.string.about_version, R.string.subscription_cost).forEach {
            assertTrue(context.getString(it, "XYZ").contains("XYZ"))
        }
    }
}
