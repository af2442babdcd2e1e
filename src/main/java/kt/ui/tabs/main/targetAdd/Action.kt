package kt.ui.tabs.main.targetAdd

import kt.app.router.AppRouter

/**
 * Every input the add screen accepts. The Edit actions carry the raw edited values.
 */
sealed class Action {
    object Start : Action()
    object Back : Action()
    object AddTarget : Action()
    object DialogOk : Action()
    data class EditMsisdn(val msisdn: Long) : Action()
    data class EditName(val name: String) : Action()
    data class EditAvatar(val path: String) : Action()
    data class TabBarNavigate(val tab: AppRouter.Tab) : Action()
}
