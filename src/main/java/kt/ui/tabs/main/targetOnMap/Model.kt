/*
 * Immutable state for the target-on-map screen: only target must be supplied, while state,
 * processing flags, location, geo events and lastItemsCount start from their defaults.
 */
package kt.ui.tabs.main.targetOnMap

import kt.api.model.GeoEvents
import kt.api.model.GeoResponseLocation
import kt.api.model.PradTarget

data class Model(
  val state: State = State.Initial,
  val processing: Processing = Processing.None,
  val geoEventsProcessing: GeoEventsProcessing = GeoEventsProcessing.None,
  val target: PradTarget,
  val location: GeoResponseLocation? = null,
  val geoEvents: GeoEvents = GeoEvents(listOf()),
  val lastItemsCount: Int = 0
)
