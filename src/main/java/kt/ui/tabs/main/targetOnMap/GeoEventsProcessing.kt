package kt.ui.tabs.main.targetOnMap

/**
 * Loading while a page of geo events is being fetched, apart from the location's Processing.
 */
sealed class GeoEventsProcessing {
    object None : GeoEventsProcessing()
    object Loading : GeoEventsProcessing()
}
