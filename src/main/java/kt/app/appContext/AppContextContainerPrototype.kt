/*
 * Lazily creates one AppContextContainer with an empty weak holder on the first call and keeps
 * returning it. The instance is stored in the implementer's property, so each implementing scope
 * has its own.
 */
package kt.app.appContext

import kt.app.App
import kt.lib.weak.WeakContainer

interface AppContextContainerPrototype: AppContextContainerFactory {
    var appContextContainerPrototypeSingleton: AppContextContainer?

    override fun AppContextContainer.Companion.instance(): AppContextContainer {
        if (appContextContainerPrototypeSingleton == null) {
            appContextContainerPrototypeSingleton = AppContextContainer(WeakContainer<App>())
        }
        return appContextContainerPrototypeSingleton!!
    }
}
