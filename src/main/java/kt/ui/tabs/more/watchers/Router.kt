/*
 * Navigation callbacks given to the watchers presenter: edit a watcher, go back, switch tab.
 */
package kt.ui.tabs.more.watchers

import kt.api.model.Watcher
import kt.app.router.AppRouter

class Router(
    val editWatcher: (watcher: Watcher) -> Unit,
    val back: () -> Unit,
    val tabBarNavigate: (tab: AppRouter.Tab) -> Unit
)
