/*
 * Anko DSL entry point that builds a ZoneMapView in any ViewManager with an optional theme and
 * init block.
 */
@file:JvmName("ZoneMapViewKt")

package kt.ui.tabs.zones.editZone.view.map

import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView

fun ViewManager.zoneMapView(theme: Int = 0, init: ZoneMapView.() -> Unit): ZoneMapView {
    return ankoView({ ZoneMapView(it) }, theme = theme, init = init)
}
