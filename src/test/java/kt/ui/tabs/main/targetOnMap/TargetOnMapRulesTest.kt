/*
 * Tests the target-on-map rules in three parts: polling for a geo response until it ends, skipping
 * the response request when the geo request fails, and how the location product updates the model.
 * Before each test the Rx io and main-thread schedulers are replaced with trampoline, and they are
 * restored after, so effectCreator runs synchronously. Polling runs on its own TestScheduler,
 * whose virtual clock the poll helper advances. The fixed answers are shared by all tests: a
 * located response, one without a location, a waiting-coordinates failure and a wrong-tid failure.
 */
package kt.ui.tabs.main.targetOnMap

import io.reactivex.Observable
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import kt.R
import kt.api.client.ApiException
import kt.api.client.ResponseStatus
import kt.api.model.Avatars
import kt.api.model.Coordinate
import kt.api.model.GeoResponse
import kt.api.model.GeoResponseLocation
import kt.api.model.LocationStatus
import kt.api.model.PradTarget
import kt.lib.either.Either
import kt.lib.either.Failure
import kt.lib.either.Success
import kt.lib.text.Text
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class TargetOnMapRulesTest {

    private val target = PradTarget(79001234567, "Mom", Avatars(), true, true, true, false, 0)
    private val location = GeoResponseLocation(1700000000, true, 35.0, "RU", Coordinate(55.75, 37.61), LocationStatus.COMPLETE, null)
    private val located: Either<ApiException, GeoResponse> = Success(GeoResponse(location))
    private val noFix: Either<ApiException, GeoResponse> = Success(GeoResponse(null))
    private val waiting: Either<ApiException, GeoResponse> = Failure(ApiException.Identified(ResponseStatus.WAITING_COORDINATES))
    private val wrongTid: Either<ApiException, GeoResponse> = Failure(ApiException.Identified(ResponseStatus.WRONG_TID))

    @Before
    fun synchronousSchedulers() {
        // Trampoline runs scheduled work on the calling thread, so a test() observer sees the
        // values as soon as the call returns.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setInitMainThreadSchedulerHandler { Schedulers.trampoline() }
        // Both handlers are set because the init handler applies when the main-thread scheduler is
        // first created and the other on each later lookup.
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun resetSchedulers() {
        // Resetting after each test keeps the trampoline overrides from leaking into other test
        // classes run in the same JVM.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /** Polls a server that gives these answers in turn (the last one from then on): what is emitted, and how many requests. */
    private fun poll(vararg answers: Either<ApiException, GeoResponse>): Pair<List<Either<ApiException, GeoResponse>>, Int> {
        // A TestScheduler only moves when advanced, so the poll interval costs no real time.
        val scheduler = TestScheduler()
        var requests = 0
        // requests++ counts each call and picks the answer at that index, clamped to the last. For
        // poll(noFix, waiting, located), calls 0, 1 and 2 get noFix, waiting and located.
        val observer = pollGeoResponse({ Observable.just(answers[minOf(requests++, answers.size - 1)]) }, scheduler).test()
        // Advancing one interval past the poll count covers every possible poll, so the stream
        // must have completed by then whatever the answers are.
        scheduler.advanceTimeBy(geoResponsePollSeconds * (geoResponsePollCount + 1), TimeUnit.SECONDS)
        observer.assertComplete()
        return observer.values() to requests
    }

    @Test
    fun geoResponsePollingEndsOnAnAnswerOrAnError() {
        // A missing fix and a waiting answer both keep polling; the located answer on the third
        // request is the only value emitted.
        assertEquals(listOf(located) to 3, poll(noFix, waiting, located))
        // An error other than waiting ends polling at once on the second request, and the later
        // located answer is never asked for.
        assertEquals(listOf(wrongTid) to 2, poll(waiting, wrongTid, located))
        // A target that never gets a fix: the waiting answer is passed on after the last poll.
        assertEquals(listOf(waiting) to geoResponsePollCount.toInt(), poll(waiting))
    }

    @Test
    fun geoRequestFailureAsksForNoResponse() {
        val tooMany = Failure(ApiException.Identified(ResponseStatus.TOO_MANY_GEO_REQUESTS))
        val tids = mutableListOf<String>()
        // The interactor records every tid passed to geoResponse; the geo-event calls never emit,
        // since only GetLocation is driven here.
        fun interactor(request: Either<ApiException, String>) = Interactor(
            geoRequest = { Observable.just(request) },
            geoResponse = { tid -> tids += tid; Observable.just(located to true) },
            getGeoEvents = { Observable.never() },
            getGeoEventsBeforeId = { _, _ -> Observable.never() },
            rateUsShown = {},
            openGooglePlay = {}
        )
        val router = Router(back = {}, editTarget = {}, targetTrack = {})

        // A failed geo request is passed on paired with false, and no tid reaches geoResponse.
        TargetOnMapImpl.effectCreator(Effect.GetLocation(target.msisdn), router, interactor(tooMany)).test()
            .assertValue(Product.GetLocation(tooMany to false))
        assertEquals(listOf<String>(), tids)

        // A successful geo request feeds its tid to geoResponse, and that answer with its flag
        // becomes the product unchanged.
        TargetOnMapImpl.effectCreator(Effect.GetLocation(target.msisdn), router, interactor(Success("tid-7"))).test()
            .assertValue(Product.GetLocation(located to true))
        assertEquals(listOf("tid-7"), tids)
    }

    @Test
    fun locationAnswerEndsLoading() {
        // Both the location request and the geo-events request are in flight, as listed in
        // running.
        val loading = Model(target = target, processing = Processing.Loading, geoEventsProcessing = GeoEventsProcessing.Loading)
        val running = listOf(Effect.GetLocation(target.msisdn), Effect.GetGeoEvents(target.msisdn))
        fun reduce(result: Either<ApiException, GeoResponse>, showRateUs: Boolean = false) =
            TargetOnMapImpl.productReducer(Product.GetLocation(result to showRateUs), loading, running)

        val (shown, shownEffects) = reduce(located)
        assertEquals(State.Idle to location, shown.state to shown.location)
        assertEquals(Processing.None, shown.processing)
        // After a located answer, the returned effect list holds only GetGeoEvents for this
        // target, no longer GetLocation.
        assertEquals(listOf(Effect.GetGeoEvents(target.msisdn)), shownEffects)

        // The boolean paired with the answer picks the rate-us dialog over Idle.
        assertEquals(State.RateUsDialog, reduce(located, showRateUs = true).first.state)

        // Still no fix after polling: the waiting-coordinates alert.
        val (notYet, _) = reduce(noFix)
        // A success without a location becomes the Identified(WAITING_COORDINATES) error, so the
        // view shows that status's alert.
        assertEquals(State.Error(ApiException.Identified(ResponseStatus.WAITING_COORDINATES)), notYet.state)
        assertEquals(Text.FromRes(R.string.api_error_location_waiting_coordinates), TargetOnMapImpl.modelToViewModel(notYet).dialog?.message)

        val (failed, failedEffects) = reduce(wrongTid)
        assertEquals(State.Error(ApiException.Identified(ResponseStatus.WRONG_TID)), failed.state)
        // On a failure the returned effect list is empty, so GetGeoEvents is dropped as well.
        assertEquals(listOf<Effect>(), failedEffects)
    }
}
