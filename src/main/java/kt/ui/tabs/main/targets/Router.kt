/*
 * Navigation callbacks for the screen: open events, show a target on the map, add a target or
 * switch tab.
 */
package kt.ui.tabs.main.targets

import kt.api.model.PradTarget
import kt.app.router.AppRouter

class Router(val events: () -> Unit,
             val targetOnMap: (PradTarget) -> Unit,
             val targetAdd: () -> Unit,
             val tabBarNavigate: (AppRouter.Tab) -> Unit)
