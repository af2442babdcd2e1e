package kt.ui.tabs.main.targetOnMap

import kt.api.model.PradTarget

/**
 * Every input the target-on-map screen accepts; Rate carries the 1 to 5 stars tapped.
 */
sealed class Action {
    object Start : Action()
    object Refresh : Action()
    object Back : Action()
    object EditTarget : Action()
    object TargetTrack : Action()
    object DialogOk : Action()
    data class TargetEdited(val target: PradTarget) : Action()
    data class Rate(val stars: Int) : Action()
    object CloseRateUsDialog : Action()
    object GetEventsAfterLast : Action()
}
