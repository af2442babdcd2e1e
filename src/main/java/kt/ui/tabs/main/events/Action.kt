/*
 * Lists the inputs the events screen accepts, covering lifecycle, navigation, dialogs, paging, and
 * watcher actions that carry an msisdn.
 */
package kt.ui.tabs.main.events

import kt.app.router.AppRouter

sealed class Action {
  object Start: Action()
  data class TabBarNavigate(val tab: AppRouter.Tab): Action()
  object Refresh: Action()
  data class RemoveWatcher(val msisdn: Long): Action()
  data class ConfirmWatcher(val msisdn: Long): Action()
  object Back: Action()
  object DialogOk: Action()
  object GetEventsAfterLast: Action()
}
