package kt.ui.tabs.main.targetAdd

import kt.api.model.PradTarget
import kt.app.router.AppRouter

/**
 * One callback per navigation Effect. targetAdded receives the target the server created.
 */
class Router(
    val back: () -> Unit,
    val targetAdded: (PradTarget) -> Unit,
    val tabBarNavigate: (AppRouter.Tab) -> Unit
)
