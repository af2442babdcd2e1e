/*
 * Lists the zone profile screen's inputs as singleton objects with no data, so each case is
 * matched by identity.
 */
package kt.ui.tabs.zones.zoneProfile

sealed class Action {

    object Start : Action()
    object Back : Action()
    object Edit : Action()
    object Refresh : Action()
    object DialogOk : Action()
    object GetGeoEventsAfterLast : Action()

}
