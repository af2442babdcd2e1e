package kt.ui.tabs.main.targetOnMap

import kt.api.model.PradTarget

/**
 * Data classes, so a running effect is matched by value and not started twice.
 */
sealed class Effect {
    object Back : Effect()
    data class EditTarget(val target: PradTarget) : Effect()
    data class TargetTrack(val target: PradTarget) : Effect()
    data class GetLocation(val msisdn: Long) : Effect()
    object RateUsShown : Effect()
    object NavigateGooglePlay : Effect()
    data class GetGeoEvents(val msisdn: Long) : Effect()
    data class GetGeoEventsBeforeId(val msisdn: Long, val beforeId: Long) : Effect()
}
