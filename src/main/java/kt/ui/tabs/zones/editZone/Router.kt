/*
 * Holds the navigation callback; back takes no arguments and returns nothing.
 */
package kt.ui.tabs.zones.editZone

class Router(
    val back: () -> Unit,
)
