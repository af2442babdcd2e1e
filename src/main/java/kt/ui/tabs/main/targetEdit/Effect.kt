/*
 * Lists the outputs the screen can request: apply and delete calls keyed by msisdn, matching the
 * Interactor's functions, and navigation outcomes matching Router's callbacks.
 */
package kt.ui.tabs.main.targetEdit

import kt.api.model.PradTarget
import kt.app.router.AppRouter

sealed class Effect {
    data class Apply(val msisdn: Long, val name: String, val avatar: String?): Effect()
    data class Delete(val msisdn: Long) : Effect()
    object Back : Effect()
    object TargetDeleted : Effect()
    data class TargetEdited(val target: PradTarget) : Effect()
    data class TabBarNavigate(val tab: AppRouter.Tab) : Effect()
}
