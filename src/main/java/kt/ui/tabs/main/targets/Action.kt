package kt.ui.tabs.main.targets

import kt.api.model.PradTarget
import kt.app.router.AppRouter

/**
 * Targets are identified by msisdn, as the list rows report them. TargetAdded carries the target
 * the add screen hands back.
 */
sealed class Action {
    object Start : Action()
    object Refresh : Action()
    object DialogOk : Action()
    object TargetAdd : Action()
    object Events : Action()
    data class TargetClick(val msisdn: Long) : Action()
    data class TargetDelete(val msisdn: Long) : Action()
    data class TargetAdded(val target: PradTarget) : Action()
    data class TabBarNavigate(val tab: AppRouter.Tab) : Action()
}
