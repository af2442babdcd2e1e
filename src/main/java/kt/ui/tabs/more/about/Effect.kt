/*
 * Navigation requests from actionReducer, each carried out by effectCreator through Router.
 */
package kt.ui.tabs.more.about

import kt.app.router.AppRouter

sealed class Effect {
	object Back : Effect()
	
	object Onboarding : Effect()
	
	data class TabBarNavigate(val tab: AppRouter.Tab) : Effect()
}
