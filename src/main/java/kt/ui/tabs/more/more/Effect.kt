/*
 * Lists the outputs: the same as Action without Start and DialogOk, plus LogoutNavigate.
 */
package kt.ui.tabs.more.more

import kt.app.router.AppRouter

internal sealed class Effect {
  object Back : Effect()
  object Watchers : Effect()
  object Feedback : Effect()
  object About : Effect()
  object Logout : Effect()
  data class TabBarNavigate(val tab: AppRouter.Tab) : Effect()
  object LogoutNavigate : Effect()
}
