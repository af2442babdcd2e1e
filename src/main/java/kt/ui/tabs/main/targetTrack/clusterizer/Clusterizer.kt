/*
 * Groups map points into clusters sized by an on-screen placemark, and builds a polyline through
 * the cluster centers in input order. It first converts the placemark's pixel size into degrees.
 * It then buckets points into a grid whose cells are three placemarks wide. Scanning in input
 * order, each point not yet clustered seeds a cluster that absorbs overlapping points from nearby
 * cells. Finally it links the cluster centers of consecutive points, skipping pairs it has already
 * seen.
 */
package kt.ui.tabs.main.targetTrack.clusterizer

import kotlin.math.abs

class Clusterizer<P : Clusterizer.Point> {

    open class Point(open val lat: Double, open val lon: Double)
    data class Cluster<out P: Point>(val center: P, val points: List<P>)

    private var placemarkSizeLat = 0.0
    private var placemarkSizeLon = 0.0
    private lateinit var trackPoints: List<TrackPoint<P>>

    private val trackLines     = HashSet<Pair<Point, Point>>()
    private val clusters       = ArrayList<Cluster<P>>()
    private val cells          = HashMap<Coords, MutableList<TrackPoint<P>>>()
    private var cellSizeLat    = 0.0
    private var cellSizeLon    = 0.0
    private val cellScale      = 3.0

    fun clusterize(
        src            : List<P>,
        leftTop        : Point,
        rightBottom    : Point,
        width          : Int,
        height         : Int,
        placemarkSizePx: Int
    ):
     Pair<List<Cluster<P>>, List<Point>>
    {
        // Degrees per pixel times the placemark size: a 0.1° tall viewport 1000 px high with 50 px
        // placemarks gives 0.005° of latitude.
        placemarkSizeLat = (leftTop.lat - rightBottom.lat).div(height)
            .times(placemarkSizePx)
        placemarkSizeLon = (rightBottom.lon - leftTop.lon).div(width)
            .times(placemarkSizePx)

        // An overlap is less than one placemark on each axis, so any overlapping point lies in the
        // center's cell or one of its eight neighbours.
        cellSizeLat = placemarkSizeLat * cellScale
        cellSizeLon = placemarkSizeLon * cellScale

        // Mapping also fills cells, keeping input order within each cell.
        trackPoints =
            src.map {
                   val cellCoords = it.getCellCoords()
                   val trackPoint = TrackPoint(it, cellCoords)
                   val cellPoints = cells[cellCoords]
                   if (cellPoints != null)
                       cellPoints.add(trackPoint)
                   else
                       cells[cellCoords] = mutableListOf(trackPoint)
                   trackPoint
               }
               .toList()

        for (trackPoint in trackPoints) {
            // A point absorbed by an earlier cluster is skipped, so earlier points in input order
            // become centers.
            if (trackPoint.cluster != null) continue
            val center = trackPoint.point
            val cellXY = trackPoint.cellCoords
            val points = ArrayList<P>()
            val cluster = Cluster(center, points)
            // Marking the center before the neighbour scan keeps it out of its own points list,
            // which holds only absorbed points.
            trackPoint.cluster = cluster
            clusters.add(cluster)
            // Collect still unclustered overlapping points from this cell and its 8 neighbours
            for (cellX in cellXY.x - 1..cellXY.x + 1)
                for (cellY in cellXY.y - 1..cellXY.y + 1)
                    cells[Coords(cellX, cellY)]
                        ?.filter { it.cluster == null && center isOverlaying it.point }
                        ?.forEach {
                            it.cluster = cluster
                            points.add(it.point)
                        }
        }
        val lines = ArrayList<Point>()
        for ((i, trackPoint) in trackPoints.withIndex())
            if (i + 1 < trackPoints.size) {
                val nextTrackPoint = trackPoints[i + 1]
                val trackLine = Pair(
                    trackPoint.cluster!!.center,
                    nextTrackPoint.cluster!!.center
                )
                // The first pair adds both centers and later pairs add only their second, which
                // chains the line. A repeated pair is skipped: two successive points in one
                // cluster c give (c, c) once.
                if (!trackLines.contains(trackLine)) {
                    trackLines.add(trackLine)
                    if (i == 0) lines.add(trackLine.first)
                    lines.add(trackLine.second)
                }
            }
        return Pair(clusters, lines)
    }

    /**
     * toInt truncates toward zero, so index 0 spans both sides of zero and is twice as wide.
     */
    private fun Point.getCellCoords() =
        Coords(
            x = (lon / cellSizeLon).toInt(),
            y = (lat / cellSizeLat).toInt()
        )

    /**
     * The comparison is strict, so points exactly one placemark apart do not overlap.
     */
    private infix fun Point.isOverlaying(point: Point) =
        abs(lon - point.lon) < placemarkSizeLon &&
                abs(lat - point.lat) < placemarkSizeLat

    private data class Coords(val x: Int, val y: Int)
    private data class TrackPoint<P : Point>(val point: P, val cellCoords: Coords) {
        /**
         * The clustering loop sets this for every point, which the line pass relies on through !!.
         */
        var cluster: Cluster<P>? = null
    }
}
