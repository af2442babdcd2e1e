/*
 * Default factory: it builds an AppStartup from the app store's value and passes itself as the
 * middleware factory.
 */
package kt.app.startup

import kt.app.AppStore
import kt.app.AppStoreFactory

interface AppStartupFactoryPrototype : AppStartupFactory, AppStoreFactory, AppStartupMiddlewareFactory {
    override fun AppStartup.Companion.instance(): AppStartup = AppStartup(
        AppStore.instance().value,
        this@AppStartupFactoryPrototype
    )
}
