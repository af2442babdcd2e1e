/*
 * Adds map helpers: camera moves that keep the current azimuth and tilt, icon styles anchored at
 * their middle, and a hook that runs once after the view lays out.
 */
package kt.lib.yandex.mapkit

import android.graphics.PointF
import android.view.ViewTreeObserver

import com.yandex.mapkit.Animation
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.IconStyle
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.mapview.MapView

/**
 * Метод перемещения камеры
 */
inline fun Map.moveTo(target: Point,
                      zoom: Float,
                      animation: Animation? = null,
                      cameraCallback: Map.CameraCallback? = null) {
    if (animation == null) {
        move(CameraPosition(target,
                zoom,
                this.cameraPosition.azimuth,
                this.cameraPosition.tilt))
        // An instant move gets no callback from the map, so the callback is told here that the
        // move finished, which matches the animated path.
        cameraCallback?.onMoveFinished(true)
    } else {
        move(CameraPosition(target,
                zoom,
                this.cameraPosition.azimuth,
                this.cameraPosition.tilt), animation, cameraCallback)
    }
}

/**
 * Иконка в центре
 */
val centeredIconStyle: IconStyle
    /**
     * Anchor (0.5, 0.5) puts the icon's middle on the point; true fills the slot that
     * getCenteredIconStyle takes from isVisible, and a new style is built on each read.
     */
    inline get() = IconStyle(
            PointF(0.5f, 0.5f),
            null, null, null,
            true, null, null
    )

/**
 * Иконка в центре
 */
inline fun getCenteredIconStyle(isVisible: Boolean): IconStyle {
    return IconStyle(
            PointF(0.5f, 0.5f),
            null, null, null,
            isVisible, null, null
    )
}

/**
 * Вспомогательная функция на получение отражения готовности View based карты.
 */
inline fun MapView.onLayout(crossinline callback: () -> Unit) {
    this.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Unregistering before the callback makes it run for the first global layout only.
            @Suppress("DEPRECATION")
            this@onLayout.viewTreeObserver.removeGlobalOnLayoutListener(this)
            callback()
        }
    })
}
