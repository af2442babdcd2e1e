/*
 * Side effects for the watchers screen, matching most of Action, except that EditWatcher holds a
 * whole Watcher and GetWatchers has no same-named Action.
 */
package kt.ui.tabs.more.watchers

import kt.api.model.Watcher
import kt.app.model.MSISDN
import kt.app.router.AppRouter

sealed class Effect {
    object GetWatchers : Effect()
    object Back : Effect()
    data class EditWatcher(val watcher: Watcher) : Effect()
    data class RemoveWatcher(val msisdn: MSISDN) : Effect()
    data class ConfirmWatcher(val msisdn: MSISDN) : Effect()
    data class TabBarNavigate(val tab: AppRouter.Tab) : Effect()
}
