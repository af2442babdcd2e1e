/*
 * Converts between the API's Coordinate and MapKit's Point, mapping lat to latitude and lon to
 * longitude.
 */
package kt.ui.tabs.zones.editZone.view.map

import com.yandex.mapkit.geometry.Point
import kt.api.model.Coordinate

fun Coordinate.toPoint(): Point =
    Point(lat, lon)

fun Point.toCoordinate(): Coordinate =
    Coordinate(latitude, longitude)
