/*
 * Gives Anko layouts a DSL builder that creates a TrackMapView and runs the init block on it.
 */
package kt.ui.tabs.main.targetTrack.view

import android.view.ViewManager

import org.jetbrains.anko.AnkoViewDslMarker
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.trackMapView(theme: Int = 0, init: (@AnkoViewDslMarker TrackMapView).() -> Unit) = ankoView({ TrackMapView(it) }, theme, init)
