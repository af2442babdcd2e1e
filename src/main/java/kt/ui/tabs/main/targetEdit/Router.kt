/*
 * Navigation callbacks injected into the screen, one for each navigation Effect: back, deleted,
 * edited, tab.
 */
package kt.ui.tabs.main.targetEdit

import kt.api.model.PradTarget
import kt.app.router.AppRouter

class Router(
    val back: () -> Unit,
    val targetDeleted: () -> Unit,
    val targetEdited: (PradTarget) -> Unit,
    val tabBarNavigate: (AppRouter.Tab) -> Unit
)
