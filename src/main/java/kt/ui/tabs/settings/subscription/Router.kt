/*
 * Navigation callbacks for the screen; the factory binds each one to AppRouter.
 */
package kt.ui.tabs.settings.subscription

import kt.app.router.AppRouter

class Router(
    val back: () -> Unit,
    val unsubscribed: () -> Unit,
    val tabBarNavigate: (AppRouter.Tab) -> Unit
)
