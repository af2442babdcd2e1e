/*
 * Lists every input this package's logic takes; TabBarNavigate carries the chosen tab, and the
 * other inputs carry no data.
 */
package kt.ui.tabs.more.more

import kt.app.router.AppRouter

sealed class Action {
  object Start : Action()
  object Back : Action()
  object Watchers : Action()
  object Feedback : Action()
  object About : Action()
  object Logout : Action()
  data class TabBarNavigate(val tab: AppRouter.Tab) : Action()
  object DialogOk : Action()
}
