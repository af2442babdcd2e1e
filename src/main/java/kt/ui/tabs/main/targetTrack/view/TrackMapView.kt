/*
 * Draws a track of indexed points on a Yandex map as numbered placemarks, one per cluster of
 * nearby points, joined by a polyline. Taps on the placemarks are reported through actions. render
 * stores the track, clears the per-zoom cluster cache and fits the camera. Each user camera change
 * that reaches a new integer zoom makes clusterizeForZoom push a clustering job into dispatcher.
 * start must run before any of this: it subscribes to dispatcher to draw results on the main
 * thread, prepares the bitmaps and text paint, and hands setupMap to onLayout. The selected point
 * is kept in lastSelectedPoint and highlighted again after every redraw.
 */
package kt.ui.tabs.main.targetTrack.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import com.yandex.mapkit.Animation
import com.yandex.mapkit.geometry.BoundingBoxHelper
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.geometry.Polyline
import com.yandex.mapkit.map.CameraListener
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.map.MapObjectCollection
import com.yandex.mapkit.map.MapObjectTapListener
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.mapkit.mapview.MapView
import com.yandex.runtime.image.ImageProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kt.R
import kt.lib.rx.disposed
import kt.lib.swift.switchLatest
import kt.lib.yandex.graphics.convertDpToPx
import kt.lib.yandex.graphics.drawTextCentered
import kt.lib.yandex.mapkit.MapKitValues
import kt.lib.yandex.mapkit.centeredIconStyle
import kt.lib.yandex.mapkit.moveTo
import kt.lib.yandex.mapkit.onLayout
import kt.ui.tabs.main.targetTrack.IndexedTrackPoint
import kt.ui.tabs.main.targetTrack.clusterizer.Clusterizer

class TrackMapView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Emitted on actions. TrackPointSelected carries the index of the tapped cluster's center
     * point.
     */
    sealed class Action {
        data class TrackPointSelected(val index: Int) : Action()
    }

    /**
     * Each emission is one clustering job whose result pairs a zoom level with its clusters; start
     * subscribes to it through switchLatest.
     */
    private val dispatcher = PublishSubject.create<Observable<Pair<Int, ClusteredTrack>>>()
    /**
     * Keyed by integer zoom, written only on the main thread, and emptied whenever render takes a
     * new or forced track.
     */
    private var clusterCache = hashMapOf<Int, ClusteredTrack>()
    private val trackMapObjects = mutableListOf<TrackMapObject>()
    /**
     * These bitmaps are set in start and read by renderMapObjects, setPointSelection and
     * clusterizeForZoom, so those must not run before start.
     */
    private lateinit var trackPointWhite: Bitmap
    private lateinit var trackPointSelected: Bitmap
    private val trackPointSizeDp = 20F
    private val textPaint = Paint()

    private val map: Map
    val mapView: MapView
    private val mapObjects: MapObjectCollection
    private var cameraListener: CameraListener? = null
    val actions = PublishSubject.create<Action>()

    private var lastTracks: List<IndexedTrackPoint>? = null
    /**
     * Starts at 0 and goes back to 0 when the cache is cleared, so the next user move at any
     * nonzero integer zoom reclusters.
     */
    private var lastZoom: Int = 0
    private var lastSelectedPoint: IndexedTrackPoint? = null
    /**
     * Compared by identity in renderMapObjects, so a re-emitted cached result is not drawn twice.
     */
    private var lastClusters: ClusteredTrack? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.yandex_map, this, true)
        mapView = findViewById(R.id.yandexMap)
        map = mapView.map
        // Track objects live in their own collection, so clearing it leaves other map objects
        // alone.
        mapObjects = mapView.map.mapObjects.addCollection()
    }

    fun start(bag: CompositeDisposable) {
        val disposable = dispatcher
            .switchLatest()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                renderMapObjects(it.second)

                // The redraw gave every placemark the white icon, so the selection has to be
                // painted again.
                lastSelectedPoint?.also { setPointSelection(it, true) }
            }

        disposable.disposed(bag)

        // Also passed to the clusterizer, through the bitmap width, as the marker size in pixels.
        val placemarkSizePx = context.convertDpToPx(trackPointSizeDp)

        trackPointWhite = loadPlacemarkBitmap(R.drawable.circle_white_map, placemarkSizePx)
        trackPointSelected = loadPlacemarkBitmap(R.drawable.circle_green_map, placemarkSizePx)

        textPaint.apply {
            typeface = Typeface.createFromAsset(context.resources.assets, "fonts/Roboto-Bold.ttf")
            // The label is half the marker size: a 20 dp marker gets 10 dp digits.
            textSize = context.convertDpToPx(trackPointSizeDp / 2.0F).toFloat()
            color = Color.BLACK
            isFilterBitmap = true
            isAntiAlias = true
        }

        mapView.onLayout { setupMap() }
    }

    private fun setupMap() {
        map.isRotateGesturesEnabled = false

        // Programmatic moves, such as those from render, mapZoomIn and mapZoomOut, return early
        // and never trigger clustering.
        cameraListener = CameraListener { _, cameraPosition, _, userAction ->
            if (!userAction) return@CameraListener

            // The zoom is truncated, so 12.7 becomes 12, and clustering reruns only when the
            // integer part changes.
            val zoom = cameraPosition.zoom.toInt()

            lastTracks?.also { track ->
                if (zoom != lastZoom) {
                    map.visibleRegion(cameraPosition).also {
                        clusterizeForZoom(
                            track,
                            it.topLeft.toClusterizerPoint(),
                            it.bottomRight.toClusterizerPoint(),
                            zoom
                        )
                    }

                    lastZoom = zoom
                }
            }
        }.also { map.addCameraListener(it) }

        map.move(map.cameraPosition)

        // A forced render here gives a track that was set before setup its camera fit.
        lastTracks?.also { render(it, lastSelectedPoint, true) }
    }

    fun mapZoomIn() {
        map.cameraPosition.also {
            // Tilt and azimuth are reset to 0 along with the zoom step.
            map.move(CameraPosition(it.target, (it.zoom + MapKitValues.zoomSmallStep), 0F, 0F))
        }
    }

    fun mapZoomOut() {
        map.cameraPosition.also {
            map.move(CameraPosition(it.target, (it.zoom - MapKitValues.zoomSmallStep), 0F, 0F))
        }
    }

    fun render(
        tracks: List<IndexedTrackPoint>?,
        selectedPoint: IndexedTrackPoint?,
        isForced: Boolean = false
    ) {
        // Lists are compared element by element, and isForced bypasses the comparison.
        if (this.lastTracks != tracks || isForced) {
            this.lastTracks = tracks
            clearClusterizationCache()

            // For a null or empty track all objects are removed and the camera stays where it is.
            if (tracks.isNullOrEmpty()) clearMapObjects()
            else {
                val cameraPosition = fitAllPlacemarksOnScreen(tracks.map { Point(it.lat, it.lon) })

                // The camera is only refitted while the view is shown.
                if (View.VISIBLE == visibility) map.move(cameraPosition)
            }
        }

        // A null selection, or the same point again, leaves the current highlight unchanged.
        if (null != selectedPoint && selectedPoint != lastSelectedPoint) {
            // On the first selection lastSelectedPoint is null, and this call matches nothing.
            setPointSelection(lastSelectedPoint, false)
            setPointSelection(selectedPoint, true)

            lastSelectedPoint = selectedPoint

            // Pans to the point and keeps the current zoom.
            map.moveTo(
                Point(selectedPoint.lat, selectedPoint.lon),
                map.cameraPosition.zoom,
                Animation(Animation.Type.SMOOTH, MapKitValues.animationDuration),
                null
            )
        }
    }

    private fun clearMapObjects() {
        mapObjects.clear()
        trackMapObjects.clear()
    }

    private fun renderMapObjects(clusters: ClusteredTrack) {
        if (clusters === lastClusters) return

        lastClusters = clusters

        mapObjects.clear()
        trackMapObjects.clear()

        // There is one placemark per cluster at its center, labelled with the center's index plus
        // one.
        clusters.track.map { c ->
            TrackMapObject(
                c,
                mapObjects.addPlacemark(
                    Point(c.center.lat, c.center.lon),
                    ImageProvider.fromBitmap(renderPlacemark(trackPointWhite, c.center.index)),
                    centeredIconStyle
                ),
                MapObjectTapListener { _, _ ->
                    actions.onNext(Action.TrackPointSelected(c.center.index))
                    // Returning true marks the tap as handled.
                    true
                }
            )
        }.also { tracks ->
            tracks.forEach { it.placemark.addTapListener(it.listener) }
            // Each listener is stored with its placemark in trackMapObjects for as long as that
            // placemark is shown.
            trackMapObjects.addAll(tracks)
        }

        clusters.polyline
            .map { Point(it.lat, it.lon) }
            .also { if (it.size >= 2) mapObjects.addPolyline(Polyline(it)).also {
                // Halves the default stroke width.
                it.strokeWidth = it.strokeWidth / 2F
                it.strokeColor = context.resources.getColor(R.color.shamrock)
            }}
    }

    private fun clusterizeForZoom(
        track: List<IndexedTrackPoint>, topLeft: Clusterizer.Point,
        bottomRight: Clusterizer.Point, zoom: Int
    ) {
        // The view size is read on the calling thread, before the work moves to the computation
        // scheduler.
        val screenWidth = mapView.width
        val screenHeight = mapView.height

        // defer checks the cache when the job is subscribed, not when it is created.
        Observable.defer {
            clusterCache[zoom]?.also {
                return@defer Observable.just(zoom to it)
            }

            Observable.create<Pair<Int, ClusteredTrack>> {
                val clusterizer = Clusterizer<IndexedTrackPoint>()

                // The white placemark's pixel width serves as the marker size used for grouping.
                val (clusteredTrack, polyline) = clusterizer.clusterize(
                    track, topLeft, bottomRight, screenWidth, screenHeight, trackPointWhite.width
                )

                it.onNext(zoom to ClusteredTrack(clusteredTrack, polyline))
                it.onComplete()
            }
                .subscribeOn(Schedulers.computation())
                // Cached on the main thread, and only while this track's clustering is still the
                // latest: a new track's render clears the cache and drops the old result.
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { clusterCache[zoom] = it.second }
        }.also {
            dispatcher.onNext(it)
        }
    }

    private fun clearClusterizationCache() {
        clusterCache.clear()
        // Resetting lastZoom makes the next user zoom recluster even at the previous level.
        lastZoom = 0
    }

    private fun Point.toClusterizerPoint() = Clusterizer.Point(
        this.latitude, this.longitude
    )

    private fun setPointSelection(trackPoint: IndexedTrackPoint?, isSelected: Boolean) {
        // A cluster matches if its center or any member has the point's index; a null point
        // matches nothing.
        trackMapObjects.filter { o ->
            (null != trackPoint && o.cluster.center.index == trackPoint.index)
                    || o.cluster.points.any { null != trackPoint && it.index == trackPoint.index }
        }.forEach { o ->
            o.placemark.setIcon(
                ImageProvider.fromBitmap(
                    renderPlacemark(
                        if (isSelected) trackPointSelected else trackPointWhite,
                        o.cluster.center.index
                    )
                )
            )
        }
    }

    /**
     * Returns the camera position that shows the bounding box of all the points.
     */
    private fun fitAllPlacemarksOnScreen(placemarks: List<Point>): CameraPosition =
        BoundingBoxHelper.getBounds(Polyline(placemarks))
            .let { map.cameraPosition(it) }

    private fun loadPlacemarkBitmap(@DrawableRes id: Int, size: Int) =
        context.resources.getDrawable(id)
            .let { drawable ->
                Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).also {
                    // Scales the drawable to fill the square bitmap.
                    drawable.bounds = Rect(0, 0, size, size)
                    drawable.draw(Canvas(it))
                }
            }

    /**
     * Draws on a mutable copy so the shared base bitmap stays blank; index 0 is labelled "1".
     */
    private fun renderPlacemark(srcBitmap: Bitmap, index: Int) =
        srcBitmap.copy(srcBitmap.config, true)
            .also { it.drawTextCentered(textPaint, (index + 1).toString()) }

    /**
     * Ties a cluster to its placemark and to the tap listener registered on it.
     */
    private class TrackMapObject(
        val cluster: Clusterizer.Cluster<IndexedTrackPoint>,
        val placemark: PlacemarkMapObject,
        val listener: MapObjectTapListener
    )

    /**
     * Holds one clustering result: the clusters, and the points for the connecting polyline.
     */
    private class ClusteredTrack(
        val track: List<Clusterizer.Cluster<IndexedTrackPoint>>,
        val polyline: List<Clusterizer.Point>
    )
}
