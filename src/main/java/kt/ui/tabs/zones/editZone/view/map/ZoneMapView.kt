/*
 * Wraps a Yandex MapKit MapView inflated from a layout, disabling rotation gestures and starting
 * it at construction. Callers zoom the camera by a fixed step and pass in a zone payload. The
 * payload is drawn, and optionally edited, through a circle or polygon helper picked by its shape.
 * Callers later read the edited shape back or push a new radius.
 */
package kt.ui.tabs.zones.editZone.view.map

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.mapview.MapView
import kt.R
import kt.api.model.ZonePayload
import kt.api.model.ZoneShape
import kt.lib.yandex.mapkit.MapKitValues

class ZoneMapView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Must stay above the mapView property: initializers run in declaration order, and
     * findViewById only finds yandexMap once the layout is inflated.
     */
    init {
        LayoutInflater
                .from(context)
                .inflate(R.layout.yandex_map, this, true)
    }

    private val mapView = findViewById<MapView>(R.id.yandexMap)
    private val map = mapView.map
    lateinit var circleZone: MapKitCircleZone
    lateinit var polygonZone: MapKitPolygonZone

    init {
        map.isRotateGesturesEnabled = false
        mapView.onStart()
    }

    fun mapZoomIn() {
        val cameraPosition = map.cameraPosition
        // Keeps the target and adds one step to the zoom; azimuth and tilt are reset to 0.
        map.move(CameraPosition(cameraPosition.target,
                cameraPosition.zoom + MapKitValues.zoomSmallStep, 0f, 0f))
    }

    fun mapZoomOut() {
        val cameraPosition = map.cameraPosition
        map.move(CameraPosition(cameraPosition.target,
                cameraPosition.zoom - MapKitValues.zoomSmallStep, 0f, 0f))
    }

    fun setZone(
            zone: ZonePayload,
            isEditable: Boolean,
            onZoneRadiusChangedListener: (Int) -> Unit
    ) {
        when (zone.shape) {
            is ZoneShape.Circle -> {
                // Only the circle helper receives the radius callback, so radius changes reach the
                // caller for circle zones alone.
                circleZone = MapKitCircleZone(
                        mapView, R.drawable.circle_white_map, 60,
                        zone, isEditable
                ) { onZoneRadiusChangedListener.invoke(it) }
            }
            is ZoneShape.Polygon -> {
                polygonZone = MapKitPolygonZone(
                        mapView, R.drawable.circle_white_map, 60,
                        zone, isEditable
                )
            }
        }


    }

    fun getMapView() = mapView

    fun setRadius(radius: Int) = circleZone.setRadius(radius)

    /**
     * A polygon is returned whenever one was ever set; otherwise circleZone is read, which throws
     * if setZone never created a circle.
     */
    fun getShape(): ZoneShape =
            if (::polygonZone.isInitialized)
                polygonZone.getShape()
            else
                circleZone.shape

}
