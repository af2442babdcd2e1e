/*
 * Inputs the watchers screen can dispatch; the ones that act on a single watcher carry only its
 * MSISDN.
 */
package kt.ui.tabs.more.watchers

import kt.app.model.MSISDN
import kt.app.router.AppRouter

sealed class Action {
    object Back : Action()
    object DialogOk : Action()
    object Start : Action()
    object Refresh : Action()
    /**
     * Holds just the number, while Effect.EditWatcher needs a whole Watcher.
     */
    data class EditWatcher(val msisdn: MSISDN) : Action()
    data class RemoveWatcher(val msisdn: MSISDN) : Action()
    data class ConfirmWatcher(val msisdn: MSISDN) : Action()
    data class TabBarNavigate(val tab: AppRouter.Tab) : Action()
}
