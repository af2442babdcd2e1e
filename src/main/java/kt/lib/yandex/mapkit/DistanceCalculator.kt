/*
 * Estimates the distance in meters between coordinates given in degrees, using the spherical law
 * of cosines.
 */
package kt.lib.yandex.mapkit

import com.yandex.mapkit.geometry.Point
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.sin

/**
 * Вычислитель метраж-расстояние.
 */
object DistanceCalculator {
    /**
     * Scales 1000 m to 0.009 degrees, so 500 gives 0.0045.
     */
    fun metersToLongitude(meters: Int): Double = meters / 1000.0 * 0.009

    fun distance(x: Point, y: Point): Double = distance(x.latitude, x.longitude, y.latitude, y.longitude)

    fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val theta = lon1 - lon2
        var dist = sin(deg2rad(lat1)) * sin(deg2rad(lat2)) + (cos(deg2rad(lat1)) * cos(deg2rad(lat2)) * cos(deg2rad(theta)))
        // Rounding can push the cosine just above 1, where acos yields NaN.
        dist = acos(dist.coerceAtMost(1.0))
        dist = rad2deg(dist)
        // Turns arc degrees into nautical miles, then statute miles; the return converts those to
        // meters.
        dist *= 60.0 * 1.1515
        return dist * 1.609344 * 1000
    }

    private fun rad2deg(rad: Double): Double = rad * 180.0 / Math.PI

    private fun deg2rad(deg: Double): Double = deg * Math.PI / 180.0
}
