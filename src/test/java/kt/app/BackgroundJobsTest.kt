package kt.app

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import backend.BackendServer
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import kt.app.model.Basic
import kt.app.model.Preferences
import kt.app.model.Stage
import kt.app.model.State
import kt.app.model.persistence.LocalUser
import kt.app.model.persistence.LocationStorage
import kt.app.provider.pushtoken.PushTokenProvider
import kt.lib.either.Success
import kt.lib.time.DateProvider
import kt.repo.RepoInUse
import kt.repo.RepoPrepare
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.Calendar

/**
 * The jobs that run without a screen, in the app as Robolectric starts it from the manifest (no activity), against
 * the backend stand-in: tracking (a fix stored, then uploaded), the push token, the boot event.
 */
@RunWith(RobolectricTestRunner::class)
class BackgroundJobsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** Network calls run where they are made, so each job has finished once the main looper is idle. */
    @Before
    fun configure() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        LocationStorage().clean()
    }

    @Test
    fun aFixIsStoredAndThenUploaded() = with(AppRootFactory) {
        val msisdn = 79001230010L
        val session = login(msisdn)
        AppStore.instance().value.dispatch {
            it.copy(basic = it.basic.copy(preferences = Preferences(true, session, msisdn, null, true, 0, false)),
                stage = Stage.InUse(session, msisdn, isTrackingEnabled = true))
        }
        idle()
        assertEquals(1, shadowOf(app).nextStartedService.getIntExtra("flag_extra", -1))

        val start = System.currentTimeMillis()
        fix(start, 55.75, 37.61)
        assertEquals(listOf(start), LocationStorage().read(Long.MAX_VALUE, 10).map { it.time })

        // The next fix after the send interval sends both
        DateProvider.now = { Calendar.getInstance().apply { timeInMillis = start + AppConfig.sendIntervalMilliseconds + 1000 } }
        fix(start + 15000, 55.76, 37.62)
        assertEquals(emptyList<Any>(), LocationStorage().read(Long.MAX_VALUE, 10))

        val tracks = (RepoInUse.instance().getTracks(msisdn, start / 1000 - 60).await() as Success).value
        assertEquals(listOf(55.75 to 37.61, 55.76 to 37.62), tracks.items.map { it.lat to it.lon })

        AppStore.instance().value.dispatch { it.copy(stage = (it.stage as Stage.InUse).copy(isTrackingEnabled = false)) }
        idle()
        assertEquals(0, shadowOf(app).nextStartedService.getIntExtra("flag_extra", -1))
    }

    @Test
    fun aNewPushTokenIsUploaded() = with(AppRootFactory) {
        val msisdn = 79001230011L
        val session = login(msisdn)
        AppStore.instance().value.dispatch {
            it.copy(basic = it.basic.copy(preferences = Preferences(true, session, msisdn, null, false, 0, false)),
                stage = Stage.InUse(session, msisdn, isTrackingEnabled = false))
        }
        Robolectric.buildService(PushTokenProvider::class.java).create().get().onNewToken("token-11")
        idle()
        assertEquals("token-11", app.getSharedPreferences("PUSH_TOKEN_PREFERENCES_NAME", Context.MODE_PRIVATE)
            .getString("PUSH_TOKEN_PREFERENCES_FIELD_NAME", null))

        // The stand-in pushes to the token it holds when another number asks for this one's location
        val other = 79001230012L
        val otherPhone = State(Basic(preferences = Preferences(true, login(other), other, null, false, 0, false)), Stage.Initial)
        RepoInUse(storeUpdate = {}, apiMain = RepoInUse.instance().apiMain, state = otherPhone).addTarget(msisdn, "Son").await()
        assertTrue(server.state.log.toString(), "push to token-11: $other asks to see your location" in server.state.log)
    }

    @Test
    @Config(application = LoggedInBeforePowerOff::class)
    fun theBootEventResumesTheInUseStage() = with(AppRootFactory) {
        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager).setIgnoringBatteryOptimizations(app.packageName, true)
        idle()
        assertEquals(Stage.Initial, AppStore.instance().value.output.blockingFirst().stage)

        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        idle()
        val stage = AppStore.instance().value.output.blockingFirst().stage as Stage.InUse
        assertEquals("boot-session" to 79001230013L, stage.authToken to stage.msisdn)
    }

    /** A phone logged in before it was switched off: the saved login is there when the app starts. */
    class LoggedInBeforePowerOff : App() {
        override fun configure() {
            with(scope) { LocalUser.instance().apply { start(this@LoggedInBeforePowerOff); authToken = "boot-session"; msisdn = 79001230013L } }
            super.configure()
        }
    }

    private fun login(msisdn: Long): String = with(AppRootFactory) {
        RepoPrepare.instance().loginMsisdn(msisdn).await()
        (RepoPrepare.instance().loginWithCode(msisdn, server.state.lastCode(msisdn)!!).await() as Success).value.second
    }

    /** A fix from the GPS provider, as the platform delivers it to the request tracking made (one per its interval). */
    private fun fix(time: Long, latitude: Double, longitude: Double) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConfig.collectIntervalMilliseconds))
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).also { it.time = time; it.latitude = latitude; it.longitude = longitude; it.accuracy = 10f; it.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() })
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The first value, once the main looper, where the repo delivers, has run. */
    private fun <T> Observable<T>.await(): T = take(1).test().also { idle() }.values().first()

    /** The app's single factory object outlives the test's App: its slots are emptied for the next one. */
    @After
    fun reset() {
        RxJavaPlugins.reset()
        DateProvider.now = { Calendar.getInstance() }
        AppRootFactory::class.java.declaredFields.filter { it.name.endsWith("Singleton") }.forEach {
            it.isAccessible = true
            it.set(AppRootFactory, null)
        }
    }

    companion object {
        private lateinit var server: BackendServer

        /** Before the app is created, so its API URLs point at the stand-in. */
        @BeforeClass @JvmStatic
        fun server() {
            server = BackendServer.shared()
        }
    }
}
