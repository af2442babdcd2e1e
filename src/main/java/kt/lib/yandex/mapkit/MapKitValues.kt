package kt.lib.yandex.mapkit

import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.CameraPosition

/**
 * Константы картографии
 */
object MapKitValues {

    /**
     * Москва в виде камеры
     */
    val moscow = CameraPosition(Point(55.7527873, 37.5936307), 9f, 0f, 0f)

    /**
     * Значение приближения, зумирования для конкретной геоточки
     */
    val singlePointZoom: Float = 14.0f

    /**
     * Маленький, но ощутимый шаг увеличения или уменьшения
     **/
    val zoomSmallStep: Float = 0.5f

    /**
     * Время анимации движения камеры
     */
    val animationDuration: Float = 0.75f
}
