package kt.ui.tabs.main.targetTrack

import kt.api.model.PradTarget

/**
 * GetTrack matches the Interactor call; the others match Router callbacks.
 */
sealed class Effect {
    data class GetTrack(val msisdn: Long, val dayStart: Long) : Effect()
    object Back : Effect()
    data class Edit(val target: PradTarget) : Effect()
    data class ShowOnMap(val target: PradTarget) : Effect()
}
