/*
 * Weak holder for the application object. The empty companion carries the factory's instance()
 * extension.
 */
package kt.app.appContext

import kt.app.App
import kt.lib.weak.WeakContainer

class AppContextContainer(val value: WeakContainer<App>) {
    companion object {}
}
