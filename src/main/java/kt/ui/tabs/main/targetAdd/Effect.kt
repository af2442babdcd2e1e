package kt.ui.tabs.main.targetAdd

import kt.api.model.PradTarget
import kt.app.router.AppRouter

/**
 * AddTarget matches the Interactor call; the others match Router callbacks.
 */
sealed class Effect {
    data class AddTarget(val msisdn: Long, val name: String, val avatar: String?) : Effect()
    object Back : Effect()
    data class TargetAdded(val target: PradTarget) : Effect()
    data class TabBarNavigate(val tab: AppRouter.Tab) : Effect()
}
