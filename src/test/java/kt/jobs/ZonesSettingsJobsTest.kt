/*
 * Drives the app through Robolectric from login onward and checks each step twice: on screen, and
 * in the server's own data read back over the API through Phone. Ui supplies the activity, taps,
 * typing and waits that poll until a condition holds. The companion adds view lookup by type,
 * seek-bar dragging, a location denial and JSON builders. Each test uses its own watcher number,
 * seeds the server through Phone calls before logging in, then walks the screens in the order the
 * app opens them. Ui.server is read once before the class, and Ui.reset runs after every test.
 */
package kt.jobs

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.PowerManager
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.Switch
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kt.R
import kt.app.AppRootFactory
import kt.app.router.AppRouter
import kt.jobs.Ui.activity
import kt.jobs.Ui.onScreen
import kt.jobs.Ui.server
import kt.jobs.Ui.shows
import kt.jobs.Ui.tap
import kt.jobs.Ui.top
import kt.jobs.Ui.type
import kt.jobs.Ui.until
import kt.jobs.Ui.waitText
import kt.ui.geoRequest.GeoRequestView
import kt.ui.onboardingOffer.OnboardingOfferView
import kt.ui.tabs.settings.settings.SettingsView
import kt.ui.tabs.settings.subscription.SubscriptionView
import kt.ui.tabs.zones.editZone.EditZoneView
import kt.ui.tabs.zones.zoneProfile.ZoneProfileView
import kt.ui.tabs.zones.zones.ZonesView
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Jobs 18-23 from AppActivity's launch against the backend stand-in: zones (list, add, a fix entering one, edit,
 * delete, a busy name), the settings switches, the subscription and unsubscribing, the geo request screen.
 * The other phones (the followed target, a second session of the watcher) speak to the stand-in over its API.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ZonesSettingsJobsTest {

    /**
     * Follows one zone through its whole life: create it in the editor, see an enter event after
     * the target posts a fix, rename it, then delete it, with the server's zone list checked after
     * each step.
     */
    @Test
    fun zoneAddedEnteredEditedAndDeleted() {
        val watcher = 79140000001L
        val target = 79140000002L
        // The target must be followed and confirmed before the editor opens, so that the
        // follow-mode list has a name to show.
        val phone = followedTarget(watcher, target, "Аня")
        // A zone seeded on the server first lets the list check that adding a zone keeps the
        // existing one.
        Phone(watcher).call("POST", "zones", zone("Дом", 55.70, 37.50))
        Ui.login(watcher)

        tap(R.id.bottom_navigation_menu_zones)
        onScreen(ZonesView::class.java)
        waitText("Дом")
        // The zones screen must show exactly one floating button, which opens an empty editor.
        all<FloatingActionButton>().single().performClick()
        onScreen(EditZoneView::class.java)
        // The editor may ask for location first; denying it leaves the circle where the editor
        // puts it without a fix.
        declineLocation()
        type("Школа")
        // A half-way drag along the track decides the radius checked against the server below.
        drag(all<SeekBar>().single(), 0.5f)
        tap(activity.getString(R.string.zone_edit_follow_mode_selected))
        waitText("Аня")
        // The last shown switch is clicked once the target's name is listed; the server copy below
        // must then follow only the target and have notifications off.
        all<Switch>().last().performClick()
        tap(R.id.toolbar_menu_edit_zone_apply)
        onScreen(ZonesView::class.java)
        waitText("Школа")
        assertTrue(shows("Дом"))
        val added = zones(watcher).single { it.getString("name") == "Школа" }
        // A half-way drag must land on a radius of 2750, within 5 either way.
        assertEquals(2750.0, added.getJSONObject("location").getDouble("radius"), 5.0)
        assertEquals(listOf(target), added.getJSONArray("follow").let { f -> (0 until f.length()).map { f.getLong(it) } })
        assertFalse(added.getBoolean("notification_enabled"))

        // The target's phone posts a fix at the zone's centre
        val center = added.getJSONObject("location").getJSONObject("center")
        // The fix reports the zone's exact centre with an error of 10 and zero speed, stamped with
        // the current time, so the server can place the target inside the circle.
        phone.call("POST", "coordinates", JSONObject().put("items", JSONArray().put(JSONObject()
            .put("latitude", center.getDouble("lat")).put("longitude", center.getDouble("lon")).put("error", 10.0)
            .put("speed", 0.0).put("time", System.currentTimeMillis()))))
        // Opening the zone must show an enter event and the target's name, which the server
        // derives from the posted fix.
        tap("Школа")
        onScreen(ZoneProfileView::class.java)
        waitText(activity.getString(R.string.zone_profile_event_enter))
        assertTrue(shows("Аня"))

        // Renaming goes through the same editor, opened from the profile toolbar.
        tap(R.id.toolbar_menu_zone_profile_edit)
        onScreen(EditZoneView::class.java)
        type("Лицей")
        tap(R.id.toolbar_menu_edit_zone_apply)
        onScreen(ZonesView::class.java)
        waitText("Лицей")
        // A rename changes the zone's name and adds nothing, so the server still holds two zones,
        // in the same order.
        assertEquals(listOf("Дом", "Лицей"), zones(watcher).map { it.getString("name") })

        tap("Лицей")
        onScreen(ZoneProfileView::class.java)
        tap(R.id.toolbar_menu_zone_profile_edit)
        onScreen(EditZoneView::class.java)
        tap(activity.getString(R.string.zone_edit_delete))
        onScreen(ZonesView::class.java)
        // The list refreshes after the delete returns, so the absence of the name is polled rather
        // than checked once.
        until("the deleted zone is gone") { !shows("Лицей") }
        assertEquals(listOf("Дом"), zones(watcher).map { it.getString("name") })
    }

    /**
     * A new zone named like an existing one must be refused with the busy-name message and must
     * leave the editor open.
     */
    @Test
    fun busyZoneNameIsRefused() {
        val watcher = 79140000011L
        Phone(watcher).call("POST", "zones", zone("Дом", 55.70, 37.50))
        Ui.login(watcher)
        tap(R.id.bottom_navigation_menu_zones)
        onScreen(ZonesView::class.java)
        waitText("Дом")
        all<FloatingActionButton>().single().performClick()
        onScreen(EditZoneView::class.java)
        declineLocation()
        type("Дом")
        tap(R.id.toolbar_menu_edit_zone_apply)
        // The server's refusal reaches the user as a dialog carrying the busy-name text.
        waitText(activity.getString(R.string.api_error_name_is_busy))
        Ui.dialogButton()
        // After the dialog is dismissed the editor stays on top, and the server still holds only
        // the seeded zone.
        assertTrue(top() is EditZoneView)
        assertEquals(1, zones(watcher).size)
    }

    /**
     * Each settings switch must write its own flag to the server without changing the other.
     */
    @Test
    fun settingsSwitchesReachTheServer() {
        val watcher = 79140000021L
        Ui.login(watcher)
        tap(R.id.bottom_navigation_menu_settings)
        onScreen(SettingsView::class.java)
        // The first two shown switches are taken in layout order as push, then SMS.
        val (push, sms) = all<Switch>()
        // The switches fill in from the server after the screen opens, so the wait holds until
        // push reads on and SMS reads off.
        until("the server's switches show") { push.isChecked && !sms.isChecked }
        val phone = Phone(watcher)
        sms.performClick()
        // The server is polled because the switch change is sent asynchronously.
        until("SMS on at the server") { phone.call("GET", "notifications").getBoolean("sms_notifications") }
        push.performClick()
        until("push off at the server") { !phone.call("GET", "notifications").getBoolean("push_notifications") }
        // Turning push off must leave the SMS flag switched on.
        assertTrue(phone.call("GET", "notifications").getBoolean("sms_notifications"))
    }

    /**
     * The subscription screen shows the server's price and plan; confirming the unsubscribe
     * returns the app to the onboarding offer and downgrades the plan on the server.
     */
    @Test
    fun subscriptionShownThenUnsubscribedBackToTheOffer() {
        val watcher = 79140000031L
        Ui.login(watcher)
        tap(R.id.bottom_navigation_menu_settings)
        onScreen(SettingsView::class.java)
        tap(activity.getString(R.string.settings_subscription))
        onScreen(SubscriptionView::class.java)
        // The price arrives formatted into the cost string with the amount "99".
        waitText(activity.getString(R.string.subscription_cost, "99"))
        assertTrue(shows(activity.getString(R.string.header_radar)))
        tap(activity.getString(R.string.subscription_unsubscribe))
        waitText(activity.getString(R.string.subscription_confirm_dialog_message))
        // Only the positive button of the confirmation dialog sends the unsubscribe.
        Ui.dialogButton(DialogInterface.BUTTON_POSITIVE)
        onScreen(OnboardingOfferView::class.java)
        // After unsubscribing, the server reports the plan as "radarlight".
        assertEquals("radarlight", Phone(watcher).call("GET", "subscription").getString("subscription"))
    }

    /**
     * Nothing in the views offers the geo request (the settings screen's tracker path has no switch), so the
     * app's own router instance is given its GeoRequest action.
     */
    @Test
    fun geoRequestGrantsPermissionBatteryAndGpsThenTracks() {
        Ui.login(79140000041L)
        val app = activity.application
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // GPS is switched off first so that the flow cannot finish before reaching its
        // location-settings step.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        with(AppRootFactory) { AppRouter.instance() }.value.dispatch(AppRouter.Action.GeoRequest)
        onScreen(GeoRequestView::class.java)
        tap(activity.getString(R.string.geo_request_button))

        // The button must ask for fine location among the permissions it requests.
        val asked = shadowOf(activity).lastRequestedPermission
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in asked.requestedPermissions)
        // The grant is recorded on the application before the result is delivered, so that a later
        // permission check sees it.
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        Ui.idle()

        // After the permission, the next activity started for a result must be the
        // battery-optimisation request.
        val battery = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.intent.action)
        // The power manager must report the exemption before the result arrives, or the flow would
        // find it still missing.
        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager).setIgnoringBatteryOptimizations(app.packageName, true)
        shadowOf(activity).receiveResult(battery.intent, Activity.RESULT_OK, null)
        Ui.idle()

        // Only with the battery step passed does the flow open the location source settings.
        val gps = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, gps.intent.action)
        // GPS is enabled before the result is returned, so the screen finds its last requirement
        // met and closes.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(activity).receiveResult(gps.intent, Activity.RESULT_OK, null)
        until("the geo request closes") { top() !is GeoRequestView }

        // generateSequence drains every service start recorded on the application and keeps the
        // last one, which must carry flag_extra set to 1.
        val started = generateSequence { shadowOf(app).nextStartedService }.last()
        assertEquals(1, started.getIntExtra("flag_extra", -1))
    }

    @After
    fun reset() = Ui.reset()

    /**
     * Helpers shared by the tests, which speak to the server directly and inspect the top screen's
     * views.
     */
    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            Ui.server
        }

        /** The watcher adds the target by name and the target's phone allows it: the target's phone. */
        private fun followedTarget(watcher: Long, target: Long, name: String): Phone {
            // The watcher adds the target by number under the given name.
            Phone(watcher).call("POST", "targets", JSONObject().put("msisdn", target).put("name", name))
            // The target's phone confirms this watcher, which completes the follow.
            return Phone(target).also { it.call("PUT", "watchers/$watcher", JSONObject().put("confirmed", true)) }
        }

        // A circle of radius 1000 that follows everyone, with an empty follow list and
        // notifications on.
        private fun zone(name: String, lat: Double, lon: Double) = JSONObject().put("name", name).put("type", "circle")
            .put("location", JSONObject().put("center", JSONObject().put("lat", lat).put("lon", lon)).put("radius", 1000.0))
            .put("follow_mode", "all").put("follow", JSONArray()).put("notification_enabled", true)

        // The watcher's zones as the server lists them, unwrapped from zones.items in the server's
        // order.
        private fun zones(msisdn: Long): List<JSONObject> =
            Phone(msisdn).call("GET", "zones").getJSONObject("zones").getJSONArray("items").let { z -> (0 until z.length()).map { z.getJSONObject(it) } }

        /** The shown views of a type on the top screen, in layout order. */
        private inline fun <reified T : View> all(): List<T> = views(top()).filterIsInstance<T>()

        // Collects views depth-first, each parent before its children; a hidden view is dropped
        // along with its whole subtree, so only what the user could see is matched.
        private fun views(view: View): List<View> = if (!view.isShown) emptyList() else
            listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

        /** The new zone asks once per process for the location, to centre its circle: the user declines. */
        private fun declineLocation() {
            // With no permission request recorded, nothing was asked and the function returns at
            // once.
            val asked = shadowOf(activity).lastRequestedPermission ?: return
            // Every requested permission is answered as denied.
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
            Ui.idle()
        }

        /** A finger put on the bar's start and moved along it to the fraction. */
        private fun drag(bar: SeekBar, fraction: Float) {
            // The touch runs along the vertical middle of the bar.
            val y = bar.height / 2f
            val start = bar.paddingLeft.toFloat()
            // The track lies between the side paddings: with width 300 and padding 10 on each
            // side, the track is 280 wide and a fraction of 0.5 ends at x = 10 + 140 = 150.
            val end = bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * fraction
            val time = SystemClock.uptimeMillis()
            // Down, move and up share one timestamp, so the bar sees a single instant drag from
            // start to end.
            listOf(MotionEvent.ACTION_DOWN to start, MotionEvent.ACTION_MOVE to end, MotionEvent.ACTION_UP to end).forEach { (action, x) ->
                bar.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
            }
            // Idling lets the seek-bar listener's work run before the caller reads the result.
            Ui.idle()
        }
    }
}
