/*
 * Drives the upload middleware with store updates over a real LocationStorage and a fake API. The
 * fake records each SendCoordinates batch and answers with the result the test chooses.
 * DateProvider is pinned to a clock the tests move by hand. Each test writes fixes with store,
 * feeds a State through update, then checks what was sent and what storage still holds. Together
 * they cover the gate on stage and tracking flag, the send interval, the batch cap, the age cutoff
 * and keeping a refused batch.
 */
package kt.app.middleware.tracking.upload

import android.app.Application
import android.os.Looper
import backend.BackendServer
import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.SendCoordinates
import kt.app.AppConfig
import kt.app.model.Basic
import kt.app.model.Stage
import kt.app.model.State
import kt.app.model.inUse.Location
import kt.app.model.persistence.LocationStorage
import kt.lib.either.Either
import kt.lib.either.Failure
import kt.lib.either.Success
import kt.lib.time.DateProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar

/**
 * The upload rules over the location storage, with the server's answer chosen by the test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationUploadRulesTest {

    /**
     * The test clock in epoch milliseconds. The DateProvider lambda reads this property on every
     * call, so each += is seen by the next update.
     */
    private var clock = 1_700_000_000_000L
    /**
     * The answer the fake API gives to the next request. A Failure leaves the batch in storage.
     */
    private var answer: Either<ApiException, Unit> = Success(Unit)
    private val sent = mutableListOf<SendCoordinates>()
    private val storage = LocationStorage()
    /**
     * The fake apiRequest appends every request to sent before answering, so sent.size counts the
     * uploads the middleware attempted.
     */
    private val middleware = LocationUploadMiddleware.create(Interactor(
        readLocations = storage::read,
        deleteLocations = storage::delete,
        apiRequest = { sent += it; Observable.just(answer) }
    )).value

    private val tracking = State(Basic(), Stage.InUse("session", 79001230020L, isTrackingEnabled = true))

    @Before
    fun clock() {
        // Emptied first, so fixes written by another test cannot end up in this test's batches.
        storage.clean()
        DateProvider.now = { Calendar.getInstance().apply { timeInMillis = clock } }
    }

    @After
    fun reset() {
        DateProvider.now = { Calendar.getInstance() }
    }

    @Test
    fun sendsOnlyInUseWithTrackingOnAndOncePerInterval() {
        // The fix is stored before the updates that must not send it: the default state and an
        // InUse stage with tracking off.
        store(clock - 1000)
        update(State.defaultInstance)
        update(State(Basic(), Stage.InUse("session", 79001230020L, isTrackingEnabled = false)))
        assertEquals(0, sent.size)

        update(tracking)
        assertEquals(1, sent.size)
        store(clock)
        // One millisecond short of the interval nothing goes out, and the next millisecond reaches
        // it.
        clock += AppConfig.sendIntervalMilliseconds - 1
        update(tracking)
        assertEquals(1, sent.size)
        clock += 1
        update(tracking)
        // The second batch holds only the fix stored at the first send's time, which is now
        // exactly one interval back. Its localTime is the clock at sending.
        assertEquals(listOf(clock - AppConfig.sendIntervalMilliseconds), sent[1].items.map { it.time })
        assertEquals(clock, sent[1].localTime)
    }

    @Test
    fun sendsAtMostMaxBandwidthOldestFirstAndDeletesWhatTheServerAccepted() {
        // maxBandwidth + 50 fixes spaced 100 ms apart in rising time, so the oldest maxBandwidth
        // form the first batch and 50 are left.
        val times = (1..AppConfig.maxBandwidth + 50).map { clock - 100_000 + it * 100L }
        times.forEach(::store)

        update(tracking)
        assertEquals(times.take(AppConfig.maxBandwidth), sent[0].items.map { it.time })
        assertEquals(times.drop(AppConfig.maxBandwidth), storage.read(Long.MAX_VALUE, 1000).map { it.time })

        clock += AppConfig.sendIntervalMilliseconds
        update(tracking)
        assertEquals(times.drop(AppConfig.maxBandwidth), sent[1].items.map { it.time })
        assertEquals(0, storage.read(Long.MAX_VALUE, 1000).size)
    }

    @Test
    fun dropsFixesOlderThanMaxAgeUnsent() {
        // One millisecond past maxAgeMilliseconds, so it is too old to send; the final assertion
        // shows it is gone from storage as well.
        store(clock - AppConfig.maxAgeMilliseconds - 1)
        // The maximum age is sixty days: a month-old fix is still sent.
        store(clock - 30 * 24 * 3600 * 1000L)
        store(clock - 1000)

        update(tracking)
        assertEquals(listOf(clock - 30 * 24 * 3600 * 1000L, clock - 1000), sent[0].items.map { it.time })
        assertEquals(0, storage.read(Long.MAX_VALUE, 10).size)
    }

    @Test
    fun keepsARefusedBatchForTheNextInterval() {
        store(clock - 1000)
        // A failed answer must leave the fix in storage rather than delete it.
        answer = Failure(ApiException.Unknown())

        update(tracking)
        assertEquals(1, storage.read(Long.MAX_VALUE, 10).size)

        answer = Success(Unit)
        clock += AppConfig.sendIntervalMilliseconds
        update(tracking)
        // The retried fix keeps its stored time: the previous clock minus 1000.
        assertEquals(listOf(clock - AppConfig.sendIntervalMilliseconds - 1000), sent[1].items.map { it.time })
        assertEquals(0, storage.read(Long.MAX_VALUE, 10).size)
    }

    companion object {
        /** AppConfig, read here, keeps its API URLs for the test sandbox: they point at the stand-in, as the app tests need. */
        @BeforeClass @JvmStatic
        fun server() {
            BackendServer.shared()
        }
    }

    private fun store(time: Long) = storage.write(Location(time = time, latitude = 55.75, longitude = 37.61, accuracy = 10f, error = 10f))

    /** A store update; the upload's answer comes back on the main looper. */
    private fun update(state: State) {
        middleware.input(Action.StoreUpdate(state))
        // The answer is handled on the main looper, so idling here lets the deletion after an
        // accepted batch finish before the test asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
