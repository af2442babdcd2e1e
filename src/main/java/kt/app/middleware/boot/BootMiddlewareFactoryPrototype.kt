/*
 * Builds one BootMiddleware on the first call and returns that same instance afterwards. Its
 * interactor is wired to the app store and the app context container, so the implementer must also
 * provide those factories.
 */
package kt.app.middleware.boot

import kt.app.AppStore
import kt.app.AppStoreFactory
import kt.app.appContext.AppContextContainer
import kt.app.appContext.AppContextContainerFactory

interface BootMiddlewareFactoryPrototype: BootMiddlewareFactory, AppContextContainerFactory, AppStoreFactory {
    var bootMiddlewareSingleton: BootMiddleware?

    override fun BootMiddleware.Companion.instance(): BootMiddleware {
        if (bootMiddlewareSingleton == null) {
            bootMiddlewareSingleton = BootMiddleware.create(provideInteractor(AppStore.instance().value, AppContextContainer.instance()))
        }
        return bootMiddlewareSingleton!!
    }
}
