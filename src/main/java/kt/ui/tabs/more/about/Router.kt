/*
 * Callbacks effectCreator invokes; AboutFactoryPrototype binds each to an AppRouter action.
 */
package kt.ui.tabs.more.about

import kt.app.router.AppRouter

class Router(
		val back: () -> Unit,
		val onboarding: () -> Unit,
		val tabBarNavigate: (AppRouter.Tab) -> Unit
)
