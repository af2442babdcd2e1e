package kt.ui.tabs.main.targetTrack

import kt.api.model.PradTarget

/**
 * Every input the track screen accepts; TrackPointSelected carries the point's index.
 */
sealed class Action {
    object Start : Action()
    object Back : Action()
    object Edit : Action()
    object ShowOnMap : Action()
    object PreviousDay : Action()
    object NextDay : Action()
    object DialogOk : Action()
    data class TargetEdited(val target: PradTarget) : Action()
    data class TrackPointSelected(val index: Int) : Action()
}
