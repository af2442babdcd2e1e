/*
 * Navigation callbacks for going back and for switching to an AppRouter tab.
 */
package kt.ui.tabs.more.feedback

import kt.app.router.AppRouter

class Router(
    val back: () -> Unit,
    val tabBarNavigate: (AppRouter.Tab) -> Unit
)
