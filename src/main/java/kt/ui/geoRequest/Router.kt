/*
 * Holds a back callback supplied by whoever builds the router.
 */
package kt.ui.geoRequest

class Router(
        val back: () -> Unit
)
