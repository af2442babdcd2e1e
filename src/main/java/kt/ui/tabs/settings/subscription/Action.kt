/*
 * Lists the inputs the subscription screen can send; only TabBarNavigate carries data, the target
 * tab.
 */
package kt.ui.tabs.settings.subscription

import kt.app.router.AppRouter

sealed class Action {
    object Start: Action()
    object Back: Action()
    object DialogOk: Action()
    object DialogCancel: Action()
    object Refresh: Action()
    object Unsubscribe: Action()
    data class TabBarNavigate(val tab: AppRouter.Tab): Action()
}
