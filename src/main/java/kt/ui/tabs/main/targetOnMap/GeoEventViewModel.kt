package kt.ui.tabs.main.targetOnMap

import kt.api.model.GeoEvent

/**
 * One row of the event history: a day header or a geo event.
 */
sealed class GeoEventViewModel {
    data class DayItem(val time: Long) : GeoEventViewModel()
    data class GeoEventItem(val geoEvent: GeoEvent) : GeoEventViewModel()
}
