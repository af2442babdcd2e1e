/*
 * Sealed hierarchy of actions for the zone editor: events without data are singleton objects, and
 * events with data are data classes.
 */
package kt.ui.tabs.zones.editZone

import kt.api.model.ZoneShape

sealed class Action {
    object Start : Action()
    object Back : Action()

    /**
     * The source records whether the map or the seek bar produced the new radius.
     */
    data class RadiusChanged(val radius: Int, val source: CircleZoneRadiusSource) : Action()

    data class FollowModeSelectedUpdated(val msisdn: Long, val isChecked: Boolean) : Action()

    data class ZoneNameChanged(val name: String) : Action()
    data class ZoneNotificationsChanged(val receive: Boolean) : Action()

    object FollowModeAllChecked : Action()
    object FollowModeSelectedChecked : Action()

    object DialogOk : Action()

    object Delete : Action()

    object ActivityResult : Action()

    /**
     * Internal, so only code in this module can create it, unlike the other actions.
     */
    internal data class Apply(val shape: ZoneShape) : Action()
}
