/*
 * Weak holder for the current activity. The empty companion carries the factory's instance()
 * extension.
 */
package kt.app.appActivity

import kt.lib.weak.WeakContainer

class AppActivityContainer(val value: WeakContainer<AppActivity>) {
    companion object {}
}
