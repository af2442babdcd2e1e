/*
 * Navigation callbacks, one for each navigation Effect, taking the same arguments that effect
 * carries.
 */
package kt.ui.tabs.zones.zones

import kt.api.model.Targets
import kt.api.model.Zone
import kt.app.router.AppRouter

class Router(
    val back: () -> Unit,
    val zoneAdd: (Targets) -> Unit,
    val zoneProfile: (Zone, Targets) -> Unit,

    val tabBarNavigate: (AppRouter.Tab) -> Unit
)
