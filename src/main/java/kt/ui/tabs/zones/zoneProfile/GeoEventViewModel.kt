/*
 * Items of the geo event list, each either a day entry holding a Long time or a wrapped GeoEvent.
 */
package kt.ui.tabs.zones.zoneProfile

import kt.api.model.GeoEvent

sealed class GeoEventViewModel {

    data class DayItem(val time: Long) : GeoEventViewModel()
    data class EventItem(val geoEvent: GeoEvent) : GeoEventViewModel()

}
