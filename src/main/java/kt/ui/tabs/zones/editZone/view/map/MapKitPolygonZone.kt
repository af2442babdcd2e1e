/*
 * Draws a polygon zone on a MapKit map as a closed ring of Rib objects. Each Rib owns a full-size
 * vertex placemark and a half-size midpoint placemark for the edge to the next rib. Rib neighbour
 * links and indexes come from their positions in ribs, and update() has to run on every rib after
 * that list changes. When the zone is editable, dragging a vertex moves the two adjacent midpoints
 * and rebuilds the polygon geometry from the vertex positions. Dragging a midpoint splits its rib
 * into two and drags the new vertex. getShape reads the vertices back, and recycle detaches the
 * listener and map objects.
 */
package kt.ui.tabs.zones.editZone.view.map

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable

import androidx.annotation.DrawableRes
import androidx.annotation.Px

import com.yandex.mapkit.geometry.BoundingBox
import com.yandex.mapkit.geometry.BoundingBoxHelper
import com.yandex.mapkit.geometry.LinearRing
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.geometry.Polygon
import com.yandex.mapkit.geometry.Polyline
import com.yandex.mapkit.map.CameraListener
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.MapObject
import com.yandex.mapkit.map.MapObjectDragListener
import com.yandex.mapkit.map.PolygonMapObject
import com.yandex.mapkit.mapview.MapView
import com.yandex.runtime.image.ImageProvider

import kt.api.model.ZonePayload
import kt.api.model.ZoneShape
import kt.lib.yandex.mapkit.MapKitValues
import kt.lib.yandex.mapkit.getCenteredIconStyle
import kt.lib.yandex.mapkit.onLayout
import kt.ui.styles.Colors
import kt.ui.styles.withAlpha

import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.GeometryFactory
import org.locationtech.jts.geom.LineString

class MapKitPolygonZone(
    private val mapView: MapView,
    @DrawableRes pointDrawableResId: Int,
    @Px pointSizePx: Int,
    zone: ZonePayload,
    private val isEditable: Boolean,
) {

    /**
     * Assigned only when the zone has at least two points; renderPolygon writes to it, so it is
     * usable only in that case.
     */
    private lateinit var polygon: PolygonMapObject
    private val strokeColor = if (isEditable) Colors.blackTwo else Colors.shamrock
    private val fillColor = Colors.mintyGreen.withAlpha(0.2)

    private val paint = Paint()
    /**
     * Rendered once from the drawable. Every vertex and midpoint bitmap is scaled from this one.
     */
    private val icon: Bitmap = loadPlacemarkBitmap(pointDrawableResId, pointSizePx)
    /**
     * List order is the polygon's vertex order. Each Rib's index, prev and next are derived from
     * positions in this list.
     */
    internal val ribs = mutableListOf<Rib>()

    private var lastCameraPosition: CameraPosition? = null
    /**
     * A dedicated collection, so recycle can clear this zone's polygon and placemarks without
     * touching other map objects.
     */
    private val mapObjects = mapView.map.mapObjects.addCollection()

    /**
     * The cast throws if the zone's shape is not a polygon.
     */
    private var shape = zone.shape as ZoneShape.Polygon

    /**
     * The first callback only records the position, so its difference is zero. Later moves shift
     * every placemark by the change in camera target: if the target latitude goes from 55.0 to
     * 55.1, each vertex and midpoint gains 0.1 latitude.
     */
    private val cameraListener = CameraListener { _, cameraPosition, _, finished ->
        if (lastCameraPosition == null) lastCameraPosition = cameraPosition
        val diffLat = cameraPosition.target.latitude - lastCameraPosition!!.target.latitude
        val diffLon = cameraPosition.target.longitude - lastCameraPosition!!.target.longitude
        lastCameraPosition = cameraPosition
        ribs.forEach { rib -> rib.move(diffLat, diffLon) }
        renderPolygon()
    }

    init {
        // With fewer than two points, no ribs, placemarks, polygon or listener are created.
        if (shape.points.size >= 2) {
            if (isEditable) mapView.map.addCameraListener(cameraListener)
            // Each point becomes a rib to the following point, and the last wraps to the first.
            // Points A, B, C give ribs A→B, B→C and C→A.
            shape.points.forEachIndexed { index, coordinate ->
                ribs.add(
                    Rib(
                        start = coordinate.toPoint(),
                        end = (shape.points.getOrNull(index + 1) ?: shape.points[0]).toPoint(),
                    )
                )
            }
            // Run only after every rib is added, because prev and next lookups need the complete
            // list.
            ribs.forEach { it.update() }
            polygon = mapObjects.addPolygon(Polygon(LinearRing(getVertexPoints()), emptyList()))
            polygon.strokeColor = strokeColor
            polygon.fillColor = fillColor
            // Deferred until layout so the camera fit uses the real view size. It is skipped if
            // recycle ran in the meantime.
            mapView.onLayout {
                if (isRecycled) return@onLayout
                mapView.map.move(ribs.map { it.getVertexPoint() }.fitAllPlacemarksOnScreen())
            }
        }
    }

    private var isRecycled = false

    /**
     * After this, ribs is empty, so getShape returns a polygon with no points.
     */
    fun recycle() {
        isRecycled = true
        if (isEditable) mapView.map.removeCameraListener(cameraListener)
        ribs.clear()
        mapObjects.clear()
    }

    /**
     * A plain arithmetic mean of the coordinates: (10, 20) and (12, 24) give (11, 22).
     */
    private fun getCenter(point1: Point, point2: Point): Point {
        val latitude = (point1.latitude + point2.latitude) / 2
        val longitude = (point1.longitude + point2.longitude) / 2
        return Point(latitude, longitude)
    }

    /**
     * Repeats the first vertex to close the ring. It throws if ribs is empty.
     */
    private fun getVertexPoints(): List<Point> {
        val points = ribs.map { it.getVertexPoint() }
        return points + points[0]
    }

    private fun renderPolygon() {
        polygon.geometry = Polygon(LinearRing(getVertexPoints()), emptyList())
    }

    /**
     * Draws the drawable stretched into a square bitmap of sizePx by sizePx.
     */
    private fun loadPlacemarkBitmap(@DrawableRes id: Int, @Px sizePx: Int): Bitmap {
        val drawable: Drawable = mapView.context.resources.getDrawable(id)
        val bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, sizePx, sizePx)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * When small is true the icon is drawn at half size with alpha 127 of 255. For example, a
     * 48 px icon becomes 24 px.
     */
    private fun renderPlacemark(small: Boolean): Bitmap {
        val src = Rect(0, 0, icon.width, icon.height)
        val dst = when (small) {
            true -> Rect(0, 0, icon.width / 2, icon.height / 2)
            false -> Rect(0, 0, icon.width, icon.height)
        }
        val bitmap = Bitmap.createBitmap(dst.width(), dst.height(), icon.config!!)
        val canvas = Canvas(bitmap)
        paint.alpha = when (small) {
            true -> 127
            false -> 255
        }
        canvas.drawBitmap(icon, src, dst, paint)
        return bitmap
    }

    /**
     * Fits the bounding box of the points, then subtracts MapKitValues.zoomSmallStep from the zoom
     * and resets azimuth and tilt to zero.
     */
    private fun List<Point>.fitAllPlacemarksOnScreen(): CameraPosition {
        val boundingBox: BoundingBox = BoundingBoxHelper.getBounds(Polyline(this))
        val cameraPosition = mapView.map.cameraPosition(boundingBox)
        return CameraPosition(
            /* target = */ cameraPosition.target,
            /* zoom = */ cameraPosition.zoom - MapKitValues.zoomSmallStep,
            /* azimuth = */ 0.0f,
            /* tilt = */ 0.0f,
        )
    }

    /**
     * Builds n+1 coordinates with the first one repeated, giving n segments; a square yields 5
     * coordinates and 4 segments. Latitude is used as the JTS x value.
     */
    private fun List<Point>.isValidArea(): Boolean {
        // the area is valid when no two edges of the closed outline cross each other
        val size = this.size + 1
        val coordinates = arrayOfNulls<Coordinate>(size)
        indices.forEach { i -> coordinates[i] = Coordinate(this[i].latitude, this[i].longitude) }
        coordinates[this.size] = coordinates[0]
        val geometryFactory = GeometryFactory()
        val allLines = mutableListOf<LineString>()
        (0 until size).forEach { i ->
            val coordinate = coordinates[i]
            // The final coordinate starts no segment; it only ends the closing one.
            if (i <= size - 2) {
                val lineString = geometryFactory.createLineString(arrayOf(coordinate, coordinates[i + 1]))
                allLines.add(lineString)
            }
        }
        // Compares every pair of segments. JTS crosses is false for segments that merely share an
        // endpoint, so adjacent edges never count.
        val count = allLines.indices.count { a -> allLines.indices.any { b -> (b != a) && allLines[a].crosses(allLines[b]) } }
        return count == 0
    }

    fun getShape(): ZoneShape = ZoneShape.Polygon(ribs.map { it.getVertexPoint().toCoordinate() })

    /**
     * One edge of the ring, from this rib's vertex to the next rib's vertex.
     */
    inner class Rib(start: Point, end: Point) {

        // Set by update from the rib after this one in ribs, wrapping to the first.
        lateinit var next: Rib
        private lateinit var prev: Rib
        internal val vertex = mapObjects.addPlacemark(
            /* geometry = */ start,
            /* imageProvider = */ ImageProvider.fromBitmap(renderPlacemark(small = false)),
            /* style = */ getCenteredIconStyle(isEditable),
        )
        internal val center = mapObjects.addPlacemark(
            /* geometry = */ getCenter(start, end),
            /* imageProvider = */ ImageProvider.fromBitmap(renderPlacemark(small = true)),
            /* style = */ getCenteredIconStyle(isEditable),
        )

        // Stays -1 until update locates this rib in ribs.
        internal var index = -1
        private var vertexDragListener: MapObjectDragListener? = null
        private var centerDragListener: MapObjectDragListener? = null

        // The most recent vertex position at which the outline did not self-cross. dragEnd
        // restores it.
        private var lastValidPoint: Point? = null

        init {
            if (isEditable) {
                vertex.isDraggable = true
                center.isDraggable = true
                // Hides every midpoint while a vertex is dragged. dragEnd shows them again.
                vertexDragListener = object : MapObjectDragListener {
                    override fun onMapObjectDragStart(mapObject: MapObject) {
                        ribs.forEach { it.center.isVisible = false }
                    }

                    override fun onMapObjectDrag(mapObject: MapObject, point: Point) {
                        drag()
                    }

                    override fun onMapObjectDragEnd(mapObject: MapObject) {
                        dragEnd()
                    }
                }
                vertex.setDragListener(vertexDragListener)

                centerDragListener = object : MapObjectDragListener {

                    lateinit var right: Rib
                    lateinit var left: Rib

                    // Replaces this rib with left (this vertex to the midpoint) and right (the
                    // midpoint to the next vertex). For example, dragging B's midpoint in A, B, C
                    // gives A, B, M, C, all with new placemarks. This rib's own placemarks are
                    // then hidden.
                    override fun onMapObjectDragStart(mapObject: MapObject) {
                        left = Rib(vertex.geometry, center.geometry)
                        right = Rib(center.geometry, next.vertex.geometry)
                        ribs[index] = left
                        ribs.add(index + 1, right)
                        ribs.forEach {
                            it.update()
                            it.center.isVisible = false
                        }
                        hide()
                    }

                    // The new rib's vertex follows the pointer, and its drag then adjusts the
                    // neighbouring midpoints and the polygon.
                    override fun onMapObjectDrag(mapObject: MapObject, point: Point) {
                        right.vertex.geometry = point
                        right.drag()
                    }

                    // The new vertex may be reverted first. After that, this replaced rib's
                    // placemarks leave the collection.
                    override fun onMapObjectDragEnd(mapObject: MapObject) {
                        right.dragEnd()
                        remove()
                    }
                }
                center.setDragListener(centerDragListener)
            }
        }

        // Must be rerun on every rib after ribs is modified, or index, prev and next go stale.
        fun update() {
            index = ribs.indexOf(this)
            prev = prevRib(index)
            next = nextRib(index)
        }

        // Shifts both placemarks by the same offset, keeping the midpoint on its edge.
        fun move(diffLat: Double, diffLon: Double) {
            vertex.geometry = Point(vertex.geometry.latitude + diffLat, vertex.geometry.longitude + diffLon)
            center.geometry = Point(center.geometry.latitude + diffLat, center.geometry.longitude + diffLon)
        }

        fun getVertexPoint(): Point = vertex.geometry

        // Wraps past the end to the first rib.
        private fun nextRib(index: Int): Rib = ribs.getOrNull(index + 1) ?: ribs[0]

        // Wraps before the start to the last rib.
        private fun prevRib(index: Int): Rib = ribs.getOrNull(index - 1) ?: ribs[ribs.size - 1]

        fun remove() {
            mapObjects.remove(vertex)
            mapObjects.remove(center)
        }

        fun hide() {
            vertex.isVisible = false
            center.isVisible = false
        }

        // The midpoint of this rib and that of the previous rib both touch this vertex, so both
        // are recomputed.
        fun drag() {
            if (getVertexPoints().isValidArea()) {
                lastValidPoint = Point(vertex.geometry.latitude, vertex.geometry.longitude)
            }
            center.geometry = getCenter(vertex.geometry, next.vertex.geometry)
            prev.center.geometry = getCenter(prev.vertex.geometry, vertex.geometry)
            renderPolygon()
        }

        // If the final outline crosses itself, the vertex returns to its last valid point and the
        // midpoints and polygon are redrawn. This does not happen if no valid point was ever
        // recorded.
        fun dragEnd() {
            ribs.forEach { it.center.isVisible = true }
            if (getVertexPoints().isValidArea() == false && lastValidPoint != null) {
                vertex.geometry = Point(lastValidPoint!!.latitude, lastValidPoint!!.longitude)
                drag()
            }
        }
    }
}
