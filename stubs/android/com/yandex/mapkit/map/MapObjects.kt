// Stand-in for the map library's map objects (com.yandex.mapkit.map): a collection holding placemarks,
// circles, polylines, polygons and nested collections, each with its geometry, style, visibility and
// listeners. Nothing draws them and no gesture reaches them.
package com.yandex.mapkit.map

import android.graphics.Color
import android.graphics.PointF
import com.yandex.mapkit.geometry.Circle
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.geometry.Polygon
import com.yandex.mapkit.geometry.Polyline
import com.yandex.runtime.image.ImageProvider

fun interface MapObjectTapListener {
    fun onMapObjectTap(mapObject: MapObject, point: Point): Boolean
}

interface MapObjectDragListener {
    fun onMapObjectDragStart(mapObject: MapObject)
    fun onMapObjectDrag(mapObject: MapObject, point: Point)
    fun onMapObjectDragEnd(mapObject: MapObject)
}

/** rotationType and tappableArea are only ever given null here. */
class IconStyle(
    val anchor: PointF?,
    val rotationType: Any?,
    val zIndex: Float?,
    val flat: Boolean?,
    val visible: Boolean?,
    val scale: Float?,
    val tappableArea: Any?
)

open class MapObject internal constructor() {
    var isVisible = true
    var isDraggable = false
    /**
     * These tap listeners are held strongly here, whereas the map library does not retain tap
     * listeners, so there a caller must keep its own reference to each one.
     */
    internal val tapListeners = mutableListOf<MapObjectTapListener>()
    internal var dragListener: MapObjectDragListener? = null

    fun addTapListener(listener: MapObjectTapListener) {
        tapListeners += listener
    }

    fun setDragListener(listener: MapObjectDragListener?) {
        dragListener = listener
    }
}

class MapObjectCollection internal constructor() : MapObject() {
    internal val children = mutableListOf<MapObject>()

    fun addCollection() = add(MapObjectCollection())

    fun addPlacemark(point: Point) = add(PlacemarkMapObject(point, null, null))

    fun addPlacemark(point: Point, image: ImageProvider, style: IconStyle) = add(PlacemarkMapObject(point, image, style))

    fun addCircle(circle: Circle, strokeColor: Int, strokeWidth: Float, fillColor: Int) =
        add(CircleMapObject(circle, strokeColor, strokeWidth, fillColor))

    fun addPolyline(polyline: Polyline) = add(PolylineMapObject(polyline))

    fun addPolygon(polygon: Polygon) = add(PolygonMapObject(polygon))

    fun clear() {
        children.clear()
    }

    fun remove(mapObject: MapObject) {
        children.remove(mapObject)
    }

    private fun <T : MapObject> add(mapObject: T): T = mapObject.also { children += it }
}

class PlacemarkMapObject internal constructor(var geometry: Point, icon: ImageProvider?, iconStyle: IconStyle?) : MapObject() {
    internal var icon = icon
    internal var iconStyle = iconStyle

    fun setIcon(image: ImageProvider) {
        icon = image
    }

    fun setIcon(image: ImageProvider, style: IconStyle) {
        icon = image
        iconStyle = style
    }
}

class CircleMapObject internal constructor(var geometry: Circle, val strokeColor: Int, val strokeWidth: Float, val fillColor: Int) : MapObject()

class PolylineMapObject internal constructor(var geometry: Polyline) : MapObject() {
    var strokeWidth = 5f
    var strokeColor = Color.BLACK
}

class PolygonMapObject internal constructor(var geometry: Polygon) : MapObject() {
    var strokeColor = Color.BLACK
    var fillColor = Color.TRANSPARENT
}
