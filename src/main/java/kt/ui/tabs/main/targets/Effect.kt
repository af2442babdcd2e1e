package kt.ui.tabs.main.targets

import kt.api.model.PradTarget
import kt.app.router.AppRouter

/**
 * GetTargets and DeleteTarget match the Interactor calls; the others match Router callbacks.
 */
sealed class Effect {
    object GetTargets : Effect()
    data class DeleteTarget(val msisdn: Long) : Effect()
    object Events : Effect()
    object TargetAdd : Effect()
    data class TargetOnMap(val target: PradTarget) : Effect()
    data class TabBarNavigate(val tab: AppRouter.Tab) : Effect()
}
