/*
 * Holds the screen's whole state in one immutable value; only zone and targets are required.
 */
package kt.ui.tabs.zones.zoneProfile

import kt.api.model.GeoEvents
import kt.api.model.Targets
import kt.api.model.Zone

data class Model(
    val state: State = State.Initial,
    val processing: Processing = Processing.None,
    val zone: Zone,
    val targets: Targets,
    val lastItemsCount: Int = 0,
    val events: GeoEvents = GeoEvents(emptyList())
)
