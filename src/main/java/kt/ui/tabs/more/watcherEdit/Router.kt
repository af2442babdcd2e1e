/*
 * Supplies injected navigation callbacks for going back and switching tab-bar tabs.
 */
package kt.ui.tabs.more.watcherEdit

import kt.app.router.AppRouter

class Router(
    val back: () -> Unit,
    val tabBarNavigate: (AppRouter.Tab) -> Unit
)
