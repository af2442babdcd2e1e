/*
 * Lazily creates one AppActivityContainer with an empty weak holder on the first call and returns
 * that same object afterwards. The singleton lives in the implementer's own property, so each
 * implementing scope keeps its own instance.
 */
package kt.app.appActivity

import kt.lib.weak.WeakContainer

interface AppActivityContainerPrototype: AppActivityContainerFactory {
    var appActivityContainerPrototypeSingleton: AppActivityContainer?

    override fun AppActivityContainer.Companion.instance(): AppActivityContainer {
        if (appActivityContainerPrototypeSingleton == null) {
            appActivityContainerPrototypeSingleton = AppActivityContainer(WeakContainer<AppActivity>())
        }
        return appActivityContainerPrototypeSingleton!!
    }
}
