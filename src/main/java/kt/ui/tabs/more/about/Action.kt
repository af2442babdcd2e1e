/*
 * Inputs the about presenter reduces; Start keeps the model and clears pending effects.
 */
package kt.ui.tabs.more.about

import kt.app.router.AppRouter

sealed class Action {
	object Start : Action()
	
	object Back : Action()
	
	object Onboarding : Action()
	
	data class TabBarNavigate(val tab: AppRouter.Tab) : Action()
}
