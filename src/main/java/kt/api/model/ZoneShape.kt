/*
 * A shape is either a circle with center and radius or a polygon of points; Enum names both kinds.
 */
package kt.api.model

sealed class ZoneShape {
    
    data class Circle(val center: Coordinate, val radius: Double): ZoneShape()
    data class Polygon(val points: List<Coordinate>): ZoneShape()
    
    enum class Enum() {
        CIRCLE,
        POLYGON,
    }
    
}
