/*
 * Tests ZoneMapView's editing rules under Robolectric. A circle's radius is held within bounds. A
 * dragged polygon vertex that would make the outline cross itself goes back, on release, to its
 * last valid place. editable builds the view with its zone set as editable, and each test reads
 * the shape back through getShape.
 */
package kt.ui.tabs.zones.editZone.view.map

import android.app.Application
import com.yandex.mapkit.geometry.Point
import kt.api.model.Coordinate
import kt.api.model.ZoneFollowMode
import kt.api.model.ZonePayload
import kt.api.model.ZoneShape
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZoneMapRulesTest {

    private fun editable(shape: ZoneShape) = ZoneMapView(RuntimeEnvironment.getApplication()).apply {
        setZone(ZonePayload("Home", true, shape, ZoneFollowMode.All), true) {}
    }

    private fun circle(radius: Double) = editable(ZoneShape.Circle(Coordinate(55.75, 37.61), radius))

    private fun ZoneMapView.radius() = (getShape() as ZoneShape.Circle).radius

    @Test
    fun circleRadiusStaysWithinBounds() {
        // Radii are clamped to between 500 and 5000: 9000 gives 5000 and 100 gives 500.
        assertEquals(5000.0, circle(9000.0).radius(), 0.0)
        assertEquals(500.0, circle(100.0).radius(), 0.0)
        // An in-range radius comes back within 20 of its value rather than exactly.
        assertEquals(2000.0, circle(2000.0).radius(), 20.0)
        // setRadius is clamped the same way, so 7000 becomes 5000.
        assertEquals(5000.0, circle(2000.0).apply { setRadius(7000) }.radius(), 0.0)
    }

    @Test
    fun polygonVertexDroppedOverAnEdgeReturnsToItsLastValidPlace() {
        val square = listOf(Coordinate(55.0, 37.0), Coordinate(55.0, 37.1), Coordinate(55.1, 37.1), Coordinate(55.1, 37.0))
        val map = editable(ZoneShape.Polygon(square))
        // Rib 0 is the first corner, (55.0, 37.0).
        val corner = map.polygonZone.ribs[0]

        // The first move keeps the outline simple and is recorded as the vertex's last valid
        // place.
        corner.vertex.geometry = Point(54.95, 36.95)
        corner.drag()
        // Across the opposite edge: the outline would cross itself.
        corner.vertex.geometry = Point(55.2, 37.05)
        corner.drag()
        // Releasing after the invalid move puts the vertex at (54.95, 36.95), not back at its
        // original corner.
        corner.dragEnd()

        assertEquals(listOf(Coordinate(54.95, 36.95)) + square.drop(1), (map.getShape() as ZoneShape.Polygon).points)
    }
}
