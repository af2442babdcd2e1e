/*
 * Three outcomes of a location request; only GetLocation carries a Location.
 */
package kt.ui.tabs.zones.editZone

import kt.app.model.inUse.Location

sealed class RequestLocationResult {
    object MissingPermissions : RequestLocationResult()
    data class GetLocation(val location: Location) : RequestLocationResult()
    object NoLocation : RequestLocationResult()
}
