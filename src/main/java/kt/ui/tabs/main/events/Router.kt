/*
 * Holds two injected navigation callbacks: going back and switching tab.
 */
package kt.ui.tabs.main.events

import kt.app.router.AppRouter

class Router(
    val back: () -> Unit,
    val tabBarNavigate: (tab: AppRouter.Tab) -> Unit
)
