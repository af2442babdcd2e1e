package kt.jobs

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.PowerManager
import android.os.SystemClock
import android.view.View
import android.widget.Switch
import android.widget.TextView
import kt.R
import kt.app.AppConfig
import kt.app.AppRootFactory
import kt.app.model.persistence.LocationStorage
import kt.app.provider.pushtoken.PushTokenProvider
import kt.app.router.AppRouter
import kt.lib.time.DateProvider
import kt.ui.geoRequest.GeoRequestView
import kt.ui.pinCode.login.PinCodeLoginView
import kt.ui.pinCode.setup.PinCodeSetupView
import kt.ui.pinCode.view.PinCodeButton
import kt.ui.tabs.main.targets.TargetsView
import kt.ui.tabs.settings.settings.SettingsView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.util.Calendar

/**
 * The jobs that go on without a screen, each from AppActivity's launch, logged in: tracking (fixes stored, then
 * uploaded), the push token, the boot event, the preferences across a restart.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BackgroundJobsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun trackingStoresFixesAndUploadsThem() {
        // Each test logs in its own number, so the shared server's per-number tracks, tokens and
        // sessions don't mix between tests.
        Ui.login(79160000029)
        trackingOn()
        assertEquals(1, trackingFlag())

        val start = System.currentTimeMillis()
        fix(start, 55.75, 37.61)
        // The fix is stored locally under its own time before any upload; the last item read is
        // the newest.
        assertEquals(start, LocationStorage().read(Long.MAX_VALUE, AppConfig.maxBandwidth).last().time)

        // The next fix after the send interval sends both
        DateProvider.now = { Calendar.getInstance().apply { timeInMillis = start + AppConfig.sendIntervalMilliseconds + 1000 } }
        // Timed one collect interval after the first fix, matching the idle that fix performs
        // before delivering.
        fix(start + AppConfig.collectIntervalMilliseconds, 55.76, 37.62)
        // Storage empties only when the server accepted the batch, so this waits for the upload's
        // answer and not just the request.
        Ui.until("the accepted fixes are deleted") { LocationStorage().read(Long.MAX_VALUE, AppConfig.maxBandwidth).isEmpty() }
        assertEquals(listOf(55.75 to 37.61, 55.76 to 37.62), Ui.server.state.track(79160000029))
    }

    @Test
    fun aNewPushTokenIsUploaded() {
        Ui.login(79160000030)
        // The service is built directly and handed a token as the messaging platform would. The
        // upload happens later, hence the wait.
        Robolectric.buildService(PushTokenProvider::class.java).create().get().onNewToken("token-30")
        Ui.until("the token is uploaded") { Ui.server.state.pushTokens(79160000030) == listOf("token-30") }
    }

    @Test
    fun theBootEventResumesTracking() {
        Ui.login(79160000031)
        trackingOn()
        Ui.powerOff()
        // Cleared so the flag read afterwards can only come from what the boot broadcast started.
        shadowOf(app).clearStartedServices()

        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // Lets the receiver's work run on the looper before the flag is read.
        Ui.idle()
        assertEquals(1, trackingFlag())
    }

    @Test
    fun pinTrackingAndSessionSurviveARestart() {
        Ui.login(79160000032)
        trackingOn()
        Ui.tap(R.id.bottom_navigation_menu_settings)
        Ui.onScreen(SettingsView::class.java)
        // The PIN toggle is identified as the only Switch inside the same parent as the label
        // showing the PIN text.
        val pinLabel = Ui.all(Ui.top()) { it is TextView && it.text == Ui.activity.getString(R.string.settings_pin_code) }.single()
        Ui.all(pinLabel.parent as View) { it is Switch }.single().performClick()
        Ui.onScreen(PinCodeSetupView::class.java)
        // The PIN is entered twice: once to set it and once to confirm it.
        pin("2580")
        pin("2580")
        Ui.until("biometry is asked") { Ui.dialogOrNull() != null }
        Ui.tap(Ui.activity.getString(R.string.pin_code_biometry_cancel))
        Ui.onScreen(SettingsView::class.java)
        // Cleared so the flag checked after the restart can only come from the relaunched app.
        shadowOf(app).clearStartedServices()

        Ui.restart()
        Ui.onScreen(PinCodeLoginView::class.java)
        pin("2580")
        Ui.onScreen(TargetsView::class.java)
        assertEquals(1, trackingFlag())
    }

    /** The phone grants location and the battery exemption; the geo request screen, reached by the router's action, is allowed. */
    private fun trackingOn() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager).setIgnoringBatteryOptimizations(app.packageName, true)
        // The geo request screen is reached by dispatching the router action inside
        // AppRootFactory's scope, not by taps.
        with(AppRootFactory) { AppRouter.instance().value.dispatch(AppRouter.Action.GeoRequest) }
        Ui.onScreen(GeoRequestView::class.java)
        Ui.tap(Ui.activity.getString(R.string.geo_request_button))
        Ui.onScreen(TargetsView::class.java)
    }

    /** What the last request to the foreground service asked: 1 start tracking, 0 stop. */
    private fun trackingFlag() = shadowOf(app).allStartedServices.last().getIntExtra("flag_extra", -1)

    /** The digits pressed on the PIN pad on top. */
    private fun pin(code: String) = code.forEach { digit ->
        Ui.all(Ui.top()) { it is PinCodeButton && it.text.isShown && it.text.text == digit.toString() }.single().performClick()
        // Idling after each digit lets the pad react before the next press.
        Ui.idle()
    }

    /** A fix from the GPS provider, as the platform delivers it to the request tracking made (one per its interval). */
    private fun fix(time: Long, latitude: Double, longitude: Double) {
        // Advances the looper one collect interval first, so each simulated fix arrives at least
        // that long after the previous one.
        Ui.idle(AppConfig.collectIntervalMilliseconds)
        // elapsedRealtimeNanos is set to the current realtime clock, so the fix carries a current
        // timestamp on that clock.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).also { it.time = time; it.latitude = latitude; it.longitude = longitude; it.accuracy = 10f; it.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() })
        Ui.idle()
    }

    @After
    fun reset() {
        // Restores the real clock that trackingStoresFixesAndUploadsThem pinned, then clears the
        // app state through Ui.
        DateProvider.now = { Calendar.getInstance() }
        Ui.reset()
    }

    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            Ui.server
        }
    }
}
