// Stand-in for the map library's map and camera (com.yandex.mapkit.map): no tiles and no rendering. The map
// keeps its camera, camera listeners and map objects; fitting a box and the visible region follow the
// Web Mercator projection (256-pixel tiles at zoom 0) over the view's size in pixels, ignoring azimuth and tilt.
package com.yandex.mapkit.map

import android.view.View
import com.yandex.mapkit.Animation
import com.yandex.mapkit.geometry.BoundingBox
import com.yandex.mapkit.geometry.Point
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.pow
import kotlin.math.sinh
import kotlin.math.tan

class CameraPosition(val target: Point, val zoom: Float, val azimuth: Float, val tilt: Float)

class VisibleRegion(val topLeft: Point, val bottomRight: Point)

enum class CameraUpdateReason { APPLICATION }

fun interface CameraListener {
    fun onCameraPositionChanged(map: Map, cameraPosition: CameraPosition, cameraUpdateReason: CameraUpdateReason, finished: Boolean)
}

class Map internal constructor(private val view: View) {

    interface CameraCallback {
        fun onMoveFinished(completed: Boolean)
    }

    val mapObjects = MapObjectCollection()

    var cameraPosition = CameraPosition(Point(0.0, 0.0), 0f, 0f, 0f)
        private set

    var isRotateGesturesEnabled = true

    private val cameraListeners = mutableListOf<CameraListener>()

    fun addCameraListener(listener: CameraListener) {
        cameraListeners += listener
    }

    fun removeCameraListener(listener: CameraListener) {
        cameraListeners -= listener
    }

    /** Sets the camera and tells each listener that the move has finished. */
    fun move(position: CameraPosition) {
        cameraPosition = position
        cameraListeners.toList().forEach { it.onCameraPositionChanged(this, position, CameraUpdateReason.APPLICATION, true) }
    }

    /** Nothing animates: the camera is set at once and the callback is told the move completed. */
    fun move(position: CameraPosition, animation: Animation, callback: CameraCallback?) {
        move(position)
        callback?.onMoveFinished(true)
    }

    /** The camera that shows the whole box in the view: centred on it at the largest zoom that fits. */
    fun cameraPosition(box: BoundingBox): CameraPosition {
        val west = x(box.southWest.longitude)
        val east = x(box.northEast.longitude)
        val south = y(box.southWest.latitude)
        val north = y(box.northEast.latitude)
        val scale = minOf(maxOf(view.width, 1) / (east - west), maxOf(view.height, 1) / (south - north))
        val zoom = log2(scale).toFloat().coerceIn(0f, MAX_ZOOM)
        return CameraPosition(Point(latitude((south + north) / 2), longitude((west + east) / 2)), zoom, 0f, 0f)
    }

    /** The corners of the view's rectangle on the map for that camera. */
    fun visibleRegion(position: CameraPosition): VisibleRegion {
        val scale = 2.0.pow(position.zoom.toDouble())
        val halfWidth = view.width / 2 / scale
        val halfHeight = view.height / 2 / scale
        val centerX = x(position.target.longitude)
        val centerY = y(position.target.latitude)
        return VisibleRegion(
            Point(latitude(centerY - halfHeight), longitude(centerX - halfWidth)),
            Point(latitude(centerY + halfHeight), longitude(centerX + halfWidth))
        )
    }

    private fun x(longitude: Double) = (longitude + 180) / 360 * TILE

    private fun y(latitude: Double) = Math.toRadians(latitude).let { (1 - ln(tan(it) + 1 / cos(it)) / PI) / 2 * TILE }

    private fun longitude(x: Double) = x / TILE * 360 - 180

    private fun latitude(y: Double) = Math.toDegrees(atan(sinh(PI * (1 - 2 * y / TILE))))

    private companion object {
        const val TILE = 256.0
        const val MAX_ZOOM = 21f
    }
}
