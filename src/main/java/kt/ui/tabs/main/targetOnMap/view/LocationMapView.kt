/*
 * Wraps a MapKit map, inflated from a layout, to show one location as an icon with a translucent
 * circle around it and to step the camera zoom in or out. The first showLocation call creates the
 * circle and placemark in a private object collection. Later calls only move those two objects to
 * the new geometry. Each call then re-centres the camera on the point.
 */
package kt.ui.tabs.main.targetOnMap.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewManager
import android.widget.FrameLayout
import com.yandex.mapkit.geometry.Circle
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.CircleMapObject
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.map.MapObjectCollection
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.mapkit.mapview.MapView
import com.yandex.runtime.image.ImageProvider
import kt.R
import kt.lib.graphics.toBitmap
import kt.lib.yandex.mapkit.MapKitValues
import kt.lib.yandex.mapkit.centeredIconStyle
import kt.lib.yandex.mapkit.moveTo
import kt.ui.styles.withAlpha
import org.jetbrains.anko.custom.ankoView

class LocationMapView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val mapView: MapView
    private val map: Map

    /**
     * Sub-collection of the map's objects that holds both the circle and the placemark.
     */
    private val mapObjects: MapObjectCollection

    /**
     * Last point and circle passed to showLocation; moveToLocation reads them.
     */
    var location: Point? = null
    var locationError: Circle? = null

    /**
     * Null until the first showLocation call; showLocation uses this to choose between creating
     * and updating the map objects.
     */
    var locationPlacemark: PlacemarkMapObject? = null
    var locationErrorPlacemark: CircleMapObject? = null

    init {
        // Attaches the inflated layout to this view so the findViewById below can find yandexMap
        // in it.
        LayoutInflater.from(context).inflate(R.layout.yandex_map, this, true)

        mapView = findViewById<MapView>(R.id.yandexMap)

        map = mapView.map
        mapObjects = map.mapObjects.addCollection()
    }

    fun showLocation(lat: Double, lng: Double, error: Float?) {

        location = Point(lat, lng)

        // A null error gives a circle of radius 0; an error of 25F gives a circle of radius 25
        // around the same point.
        locationError = Circle(location!!, error ?: 0F)

        locationPlacemark.let {

            if (it == null) {

                // Fill and stroke are both the green colour at alpha .2; the stroke width comes
                // from a dimension resource.
                locationErrorPlacemark = mapObjects.addCircle(
                        locationError!!,
                        resources.getColor(R.color.minty_green).withAlpha(.2),
                        resources.getDimensionPixelSize(R.dimen.map_circle_stroke_width).toFloat(),
                        resources.getColor(R.color.minty_green).withAlpha(.2)
                )

                locationPlacemark = mapObjects.addPlacemark(location!!).also { placemarkMapObject ->

                    resources.getDrawable(R.drawable.im_map_location).toBitmap()!!.let {
                        setupPlacemarkIcon(placemarkMapObject, it)
                    }
                }
            } else {
                // Both objects are created in the same branch, so the circle is expected to exist
                // whenever the placemark does.
                it.geometry = location!!
                locationErrorPlacemark!!.geometry = locationError!!
            }
        }

        moveToLocation()
    }

    private fun moveToLocation() {
        // showLocation sets both fields before calling this, so on that path the camera always
        // moves, to singlePointZoom.
        if (location != null && locationError != null)
            map.moveTo(location!!, MapKitValues.singlePointZoom, null, null)
    }

    fun mapZoomIn() {

        // Keeps the current target and changes only the zoom, while resetting azimuth and tilt to
        // 0; with zoom 12 and step s, the new zoom is 12 + s.
        map.cameraPosition.apply {
            map.move(CameraPosition(this.target, this.zoom + MapKitValues.zoomSmallStep, 0F, 0F))
        }
    }

    fun mapZoomOut() {
        map.cameraPosition.apply {
            map.move(CameraPosition(this.target, this.zoom - MapKitValues.zoomSmallStep, 0F, 0F))
        }
    }

    /**
     * Stretches the whole source bitmap into a size-by-size ARGB_8888 square, so a non-square
     * source is distorted, and sets that square as a centred placemark icon.
     */
    private fun setupPlacemarkIcon(placemarkMapObject: PlacemarkMapObject, bitmap: Bitmap) {

        resources.getDimensionPixelSize(R.dimen.map_avatar_size).let { size ->

            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).also { createdAvatar ->

                Canvas(createdAvatar).also { canvas ->

                    Paint().apply {
                        // Filtering smooths the image when it is scaled to the icon size.
                        isFilterBitmap = true
                        isAntiAlias = true
                    }.also { paint ->

                        canvas.drawBitmap(
                                bitmap,
                                Rect(0, 0, bitmap.width, bitmap.height),
                                Rect(0, 0, size, size),
                                paint
                        )

                        placemarkMapObject.setIcon(ImageProvider.fromBitmap(createdAvatar), centeredIconStyle)
                    }
                }
            }
        }
    }
}

/**
 * Lets Anko DSL layouts create a LocationMapView and configure it with init.
 */
inline fun ViewManager.locationMapView(theme: Int = 0, init: LocationMapView.() -> Unit) =
        ankoView({ LocationMapView(it) }, theme, init)
