/*
 * Tests the target track screen: paging between days, turning a track answer into indexed points,
 * selecting a point, and clustering points for the map. Days are held as values from
 * TargetTrackImpl.dayStart. Yesterday is found by taking today minus one, converting it back to
 * millis and taking its day start, so the tests follow the current date. Reducer calls carry the
 * running effect list, which lets a page change be checked to replace the pending request.
 */
package kt.ui.tabs.main.targetTrack

import kt.api.client.ApiException
import kt.api.model.Avatars
import kt.api.model.LocationStatus
import kt.api.model.PradTarget
import kt.api.model.TrackPoint
import kt.api.model.Tracks
import kt.lib.either.Failure
import kt.lib.either.Success
import kt.lib.time.toMillis
import kt.ui.tabs.main.targetTrack.clusterizer.Clusterizer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

class TargetTrackRulesTest {

    private val target = PradTarget(79001234567, "Mom", Avatars(), true, true, true, false, 0)
    private val today = TargetTrackImpl.dayStart(System.currentTimeMillis())
    private val yesterday = TargetTrackImpl.dayStart((today - 1).toMillis())

    /**
     * Builds an indexed point whose time is 1700000000 plus its index; only lat and lon vary
     * between the clustering points.
     */
    private fun point(index: Int, lat: Double, lon: Double) = IndexedTrackPoint(index, lat, lon, null, 1700000000L + index, null)

    @Test
    fun dayPaging() {
        val (started, startEffects) = TargetTrackImpl.actionReducer(Action.Start, Model(target = target), listOf())
        // Start requests today's track and shows loading.
        assertEquals(listOf(Effect.GetTrack(target.msisdn, today)), startEffects)
        assertEquals(Processing.Loading, started.processing)

        // There is no day after today.
        assertEquals(started to startEffects, TargetTrackImpl.actionReducer(Action.NextDay, started, startEffects))

        // The day before replaces today's running request.
        val (previous, previousEffects) = TargetTrackImpl.actionReducer(Action.PreviousDay, started, startEffects)
        // PreviousDay moves back one day and asks for that day's track; the returned list holds
        // only the new request.
        assertEquals(yesterday, previous.dayStart)
        assertEquals(listOf(Effect.GetTrack(target.msisdn, yesterday)), previousEffects)
        // isToday is derived from dayStart, so it turns false once the day is paged back.
        assertEquals(false, TargetTrackImpl.modelToViewModel(previous).isToday)

        val (next, nextEffects) = TargetTrackImpl.actionReducer(Action.NextDay, previous, previousEffects)
        assertEquals(today, next.dayStart)
        assertEquals(listOf(Effect.GetTrack(target.msisdn, today)), nextEffects)
    }

    @Test
    fun trackAnswer() {
        // The model is loading yesterday's track, with its request in the running list.
        val loading = Model(target = target, processing = Processing.Loading, dayStart = yesterday)
        val running = listOf(Effect.GetTrack(target.msisdn, yesterday))
        val points = listOf(
            TrackPoint(11, 1700000000, null, 37.61, 55.75, LocationStatus.COMPLETE, null),
            TrackPoint(12, 1700000600, 1700001200, 37.62, 55.76, LocationStatus.COMPLETE, null)
        )

        // The ids 11 and 12 become positions 0 and 1 in answer order. The two coordinates swap, so
        // 37.61, 55.75 become lat 55.75, lon 37.61. The third TrackPoint value moves to the last
        // IndexedTrackPoint field.
        val (shown, shownEffects) = TargetTrackImpl.productReducer(Product.GetTrack(Success(Tracks(2, points))), loading, running)
        assertEquals(listOf(
            IndexedTrackPoint(0, 55.75, 37.61, null, 1700000000, null),
            IndexedTrackPoint(1, 55.76, 37.62, null, 1700000600, 1700001200)
        ), shown.track)
        assertEquals(State.Idle to Processing.None, shown.state to shown.processing)
        // A loaded track starts no further effect and leaves the list empty.
        assertEquals(listOf<Effect>(), shownEffects)
        // Selection is by index into the track, so TrackPointSelected(1) picks the second point.
        assertEquals(shown.track[1], TargetTrackImpl.actionReducer(Action.TrackPointSelected(1), shown, listOf()).first.selectedPoint)

        val failed = TargetTrackImpl.productReducer(Product.GetTrack(Failure(ApiException.Unknown())), loading, running).first
        assertEquals(State.Error(ApiException.Unknown()), failed.state)
        // A failed load shows a dialog.
        assertNotNull(TargetTrackImpl.modelToViewModel(failed).dialog)
    }

    @Test
    fun trackClustering() {
        // A 100 px square over one degree with 10 px placemarks: points closer than 0.1° overlap.
        val a = point(0, 0.50, 0.50)
        val b = point(1, 0.80, 0.20)
        val nearA = point(2, 0.55, 0.52)
        val nearB = point(3, 0.82, 0.25)
        val far = point(4, 0.10, 0.90)

        // clusterize takes the points in track order, two corner points of the area, its width and
        // height in pixels, and the placemark size.
        val (clusters, line) = Clusterizer<IndexedTrackPoint>().clusterize(
            listOf(a, b, nearA, nearB, far), Clusterizer.Point(1.0, 0.0), Clusterizer.Point(0.0, 1.0), 100, 100, 10
        )

        // nearA is 0.05° and 0.02° from a, and nearB is 0.02° and 0.05° from b, both under 0.1°,
        // so each joins that cluster. far is 0.4° from a on both axes and stands alone. The
        // centres keep their first-appearance order.
        assertEquals(listOf(
            Clusterizer.Cluster(a, listOf(nearA)),
            Clusterizer.Cluster(b, listOf(nearB)),
            Clusterizer.Cluster(far, listOf())
        ), clusters)
        // The line joins cluster centres in track order; the repeated a -> b leg is drawn once.
        assertEquals(listOf<Clusterizer.Point>(a, b, a, far), line)
    }
}
