/*
 * Navigation callbacks that the effect creator invokes; the factory supplies each one.
 */
package kt.ui.tabs.more.more

import kt.app.router.AppRouter

internal class Router(
    val watchers: () -> Unit,
    val about: () -> Unit,
    val feedback: () -> Unit,
    val back: () -> Unit,
    val logout: () -> Unit,
    val tabBarNavigate: (AppRouter.Tab) -> Unit
)
