/*
 * Holds navigation actions as function values; only tabBarNavigate takes an argument, the target
 * AppRouter.Tab.
 */
package kt.ui.tabs.settings.settings

import kt.app.router.AppRouter

class Router (
    val back: () -> Unit,
    val subscription: () -> Unit,
    val pinCode: () -> Unit,
    val disablePinCode: () -> Unit,
    val tabBarNavigate: (AppRouter.Tab) -> Unit,
    val geoRequest: () -> Unit
)
