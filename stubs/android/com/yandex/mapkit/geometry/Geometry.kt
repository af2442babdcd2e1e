// Stand-in for the map library's geometry (com.yandex.mapkit.geometry): points in degrees, circles with a
// radius in metres, polylines, rings, polygons and bounding boxes.
package com.yandex.mapkit.geometry

class Point(val latitude: Double, val longitude: Double)

class Circle(val center: Point, val radius: Float)

class Polyline(val points: List<Point>)

class LinearRing(val points: List<Point>)

class Polygon(val outerRing: LinearRing, val innerRings: List<LinearRing>)

class BoundingBox(val southWest: Point, val northEast: Point)

object BoundingBoxHelper {
    /** The smallest box holding every point of the line; the line must have a point. */
    fun getBounds(polyline: Polyline): BoundingBox = polyline.points.let { points ->
        BoundingBox(
            Point(points.minOf { it.latitude }, points.minOf { it.longitude }),
            Point(points.maxOf { it.latitude }, points.maxOf { it.longitude })
        )
    }
}
