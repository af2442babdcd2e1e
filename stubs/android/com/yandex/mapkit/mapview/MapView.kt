// Stand-in for the map library's map view (com.yandex.mapkit.mapview.MapView): a plain view, inflated from
// layouts, holding one Map. It draws no tiles; its size is what the map fits cameras to.
package com.yandex.mapkit.mapview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.yandex.mapkit.map.Map

class MapView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    val map = Map(this)

    /** Nothing renders, so there is nothing to start or stop. */
    fun onStart() {}

    fun onStop() {}
}
