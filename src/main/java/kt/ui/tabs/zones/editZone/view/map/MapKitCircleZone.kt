/*
 * Draws a circular zone on a MapKit map as a filled circle with a center placemark. When the zone
 * is editable, it also draws a draggable edge handle joined to the center by a line. The
 * constructor reads the starting center and radius from the payload, adds every object to a
 * private collection and, after layout, moves the camera to fit the circle. While editable, camera
 * moves recenter all objects on the camera target, and dragging the handle resizes the circle and
 * reports the radius in meters. recycle detaches everything from the map.
 */
package kt.ui.tabs.zones.editZone.view.map

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import com.yandex.mapkit.geometry.BoundingBoxHelper
import com.yandex.mapkit.geometry.Circle
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.geometry.Polyline
import com.yandex.mapkit.map.CameraListener
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.CircleMapObject
import com.yandex.mapkit.map.MapObject
import com.yandex.mapkit.map.MapObjectCollection
import com.yandex.mapkit.map.MapObjectDragListener
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.mapkit.map.PolylineMapObject
import com.yandex.mapkit.mapview.MapView
import com.yandex.runtime.image.ImageProvider
import kt.api.model.ZonePayload
import kt.api.model.ZoneShape
import kt.lib.yandex.graphics.convertDpToPx
import kt.lib.yandex.mapkit.DistanceCalculator
import kt.lib.yandex.mapkit.MapKitValues
import kt.lib.yandex.mapkit.centeredIconStyle
import kt.lib.yandex.mapkit.onLayout
import kt.ui.styles.Colors
import kt.ui.styles.withAlpha

/**
 * The listener receives whole meters: the raw distance on each drag step and the clamped value
 * when the drag ends.
 */
class MapKitCircleZone(
    private val mapView: MapView,
    pointDrawableResId: Int,
    pointSizePx: Int,
    zone: ZonePayload,
    private val isEditable: Boolean,
    private val onZoneRadiusChangedListener: (radius: Int) -> Unit
) {

    /**
     * Editable zones get a dark outline and read-only zones a green one, so the two modes look
     * different.
     */
    private val strokeColor = if (isEditable) Colors.blackTwo else Colors.shamrock
    private val fillColor = Colors.mintyGreen.withAlpha(0.2)
    private val paint = Paint()
    /**
     * The drawable is rasterized once here; every placemark image is then rendered from this
     * bitmap.
     */
    private val icon: Bitmap = loadPlacemarkBitmap(pointDrawableResId, pointSizePx)

    /**
     * A dedicated child collection lets recycle clear only this zone's objects, leaving other map
     * objects in place.
     */
    private val mapObjects: MapObjectCollection = mapView.map.mapObjects.addCollection()

    private lateinit var circle: CircleMapObject

    private lateinit var center: PlacemarkMapObject

    /**
     * line, vertex and vertexDragListener are assigned only when isEditable, so setRadius, shape
     * and the drag code must only run on an editable zone.
     */
    private lateinit var line: PolylineMapObject

    private lateinit var vertex: PlacemarkMapObject

    private lateinit var vertexDragListener: MapObjectDragListener

    /**
     * Keeps the current radius but moves the circle, center, handle and line to the camera target,
     * so the zone follows the map while it is panned.
     */
    private val cameraListener: CameraListener = CameraListener { _, cameraPosition, _, _ ->
        val radius = circle.geometry.radius

        val point = Point(cameraPosition.target.latitude, cameraPosition.target.longitude)

        circle.geometry = Circle(
            point,
            radius
        )

        center.geometry = point

        // The handle sits straight above the center, offset in latitude by
        // DistanceCalculator.metersToLongitude(radius).
        vertex.geometry = Point(
            point.latitude + DistanceCalculator.metersToLongitude(radius.toInt()),
            point.longitude
        )

        line.geometry = Polyline(listOf(center.geometry, vertex.geometry))
    }

    /**
     * Set by recycle so that a layout callback arriving afterwards does not move the camera.
     */
    private var isRecycled = false

    init {
        if (isEditable) mapView.map.addCameraListener(cameraListener)

        // zone.shape must be a ZoneShape.Circle; any other shape makes this cast throw
        // ClassCastException.
        val shape = zone.shape as ZoneShape.Circle
        val center = shape.center.toPoint()
        val startRadius = shape.radius.toFloat()

        // The radius is truncated to whole meters before it is converted into the handle's
        // latitude offset.
        val startLatitude = center.latitude + DistanceCalculator.metersToLongitude(startRadius.toInt())
        val startLongitude = center.longitude
        val vertexPoint = Point(startLatitude, startLongitude)

        val lastVertex = Point(
            center.latitude + DistanceCalculator.metersToLongitude(startRadius.toInt()),
            center.longitude
        )

        // The circle outline and the radius line share a stroke width of 1 dp in pixels.
        val strokeLineWidth = mapView.context.convertDpToPx(1f).toFloat()

        val geometry = Circle(center, startRadius)
        circle = mapObjects.addCircle(geometry, strokeColor, strokeLineWidth, fillColor)
        this.center = mapObjects.addPlacemark(
            center,
            ImageProvider.fromBitmap(renderPlacemark(false)),
            centeredIconStyle
        )

        // Only the editable mode creates the radius line and the draggable handle.
        if (isEditable) {
            line = mapObjects.addPolyline(
                Polyline(listOf(center, vertexPoint))
            )
            line.strokeWidth = strokeLineWidth
            line.strokeColor = strokeColor

            vertex = mapObjects.addPlacemark(lastVertex, ImageProvider.fromBitmap(renderPlacemark(false)), centeredIconStyle)

            vertexDragListener = object : MapObjectDragListener {
                override fun onMapObjectDragStart(mapObject: MapObject) {}

                override fun onMapObjectDrag(mapObject: MapObject, point: Point) {
                    // While the drag is in progress, the radius is the unclamped distance from the
                    // circle center to the finger, so values below 500 or above 5000 can be
                    // reported.
                    val radius = DistanceCalculator.distance(circle.geometry.center, point).toInt()

                    line.geometry = Polyline(listOf(this@MapKitCircleZone.center.geometry, point))
                    circle.geometry = Circle(circle.geometry.center, radius.toFloat())

                    onZoneRadiusChangedListener.invoke(radius)
                }

                override fun onMapObjectDragEnd(mapObject: MapObject) {
                    // When the drag ends, the radius is clamped and the handle is snapped back
                    // above the center at that radius. For example, releasing at 7200 m snaps the
                    // handle to 5000 m and reports 5000.
                    val radius = fixRadius(
                        DistanceCalculator.distance(circle.geometry.center, vertex.geometry).toInt()
                    )

                    setRadius(fixRadius(radius))

                    onZoneRadiusChangedListener.invoke(radius)
                }


            }

            // The drag listener is attached before the handle is made draggable.
            vertex.setDragListener(vertexDragListener)
            vertex.isDraggable = true
        }

        // The camera is moved only after the view has a size, because fitting a bounding box needs
        // the view's dimensions. The box spans from the handle point to the mirrored point below
        // the center.
        mapView.onLayout {
            if (isRecycled) return@onLayout
            mapView.map.move(
                fitAllPlacemarksOnScreen(
                    listOf(
                        lastVertex,
                        Point(
                            center.latitude - DistanceCalculator.metersToLongitude(startRadius.toInt()),
                            center.longitude
                        ),
                        this.center.geometry
                    )
                )
            )
        }
    }

    /**
     * Puts the handle, line and circle at the given radius around the current center; it does not
     * clamp the value or notify the listener.
     */
    fun setRadius(radius: Int) {
        val lastVertex = Point(
            center.geometry.latitude + DistanceCalculator.metersToLongitude(radius),
            center.geometry.longitude
        )

        vertex.geometry = lastVertex
        line.geometry = Polyline(listOf(center.geometry, vertex.geometry))
        circle.geometry = Circle(center.geometry, radius.toFloat())
    }

    /**
     * Measures the radius from the center to the handle rather than reading the circle's geometry,
     * then clamps it to 500–5000.
     */
    val shape: ZoneShape get() {
        val distance = DistanceCalculator.distance(
            center.geometry,
            vertex.geometry
        )

        return ZoneShape.Circle(
            center = center.geometry.toCoordinate(),
            radius = fixRadius(distance.toInt()).toDouble()
        )
    }

    /**
     * After this call the objects are gone, so no other method should be used on this instance.
     */
    fun recycle() {
        isRecycled = true
        if (isEditable) mapView.map.removeCameraListener(cameraListener)
        mapObjects.clear()
    }


    /**
     * Draws the drawable into a square ARGB_8888 bitmap with sides of pointSizePx.
     */
    private fun loadPlacemarkBitmap(resId: Int, pointSizePx: Int): Bitmap {
        val drawable = mapView.context.resources.getDrawable(resId)
        val bitmap = Bitmap.createBitmap(pointSizePx, pointSizePx, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, pointSizePx, pointSizePx)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * When small is true, the icon is rendered at half size and half opacity (a 48 px icon becomes
     * 24 px at alpha 127). Otherwise it is a full-size, opaque copy.
     */
    private fun renderPlacemark(small: Boolean): Bitmap {
        val fromRect = Rect(0, 0, icon.width, icon.height)
        val toRect = when (small) {
            true -> Rect(0, 0, icon.width / 2, icon.height / 2)
            false -> Rect(0, 0, icon.width, icon.height)
        }
        val bitmap = Bitmap.createBitmap(toRect.width(), toRect.height(), icon.config)
        val canvas = Canvas(bitmap)
        paint.alpha = when (small) {
            true -> 127
            false -> 255
        }
        canvas.drawBitmap(icon, fromRect, toRect, paint)
        return bitmap
    }

    /**
     * Frames the given points with zero azimuth and tilt.
     */
    private fun fitAllPlacemarksOnScreen(placemarkList: List<Point>): CameraPosition {
        val boundingBox = BoundingBoxHelper.getBounds(Polyline(placemarkList))
        val cameraPosition = mapView.map.cameraPosition(boundingBox)

        return CameraPosition(
            cameraPosition.target,
            cameraPosition.zoom - MapKitValues.zoomSmallStep * when (isEditable) {
                true -> 1f
                false -> 2f
            },
            0.0f,
            0.0f
        )
    }

    /**
     * Clamps the radius to the range 500 to 5000 meters: 320 becomes 500, 7200 becomes 5000, and
     * 1200 is left unchanged.
     */
    private fun fixRadius(source: Int): Int {
        return when {
            source < ZONE_MIN_RADIUS -> ZONE_MIN_RADIUS
            source > ZONE_MAX_RADIUS -> ZONE_MAX_RADIUS
            else -> source
        }
    }

    companion object {
        const val ZONE_MIN_RADIUS = 500
        const val ZONE_MAX_RADIUS = 5000
    }
}
