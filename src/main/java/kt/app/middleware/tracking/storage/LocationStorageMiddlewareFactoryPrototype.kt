/*
 * Gives one shared LocationStorageMiddleware per implementer, built lazily on the first instance()
 * call.
 */
package kt.app.middleware.tracking.storage

import kt.app.AppStore
import kt.app.AppStoreFactory
import kt.app.appContext.AppContextContainer
import kt.app.appContext.AppContextContainerFactory

interface LocationStorageMiddlewareFactoryPrototype : LocationStorageMiddlewareFactory,
    AppContextContainerFactory,
    AppStoreFactory {
    /**
     * The implementer holds this cache; null means nothing has been built yet.
     */
    var locationStorageMiddlewareSingleton: LocationStorageMiddleware?

    override fun LocationStorageMiddleware.Companion.instance(): LocationStorageMiddleware {
        // Only the first call gets here with null: it builds the middleware from an interactor
        // made from the app store and the context container.
        if (locationStorageMiddlewareSingleton == null) {
            locationStorageMiddlewareSingleton = LocationStorageMiddleware.create(
                interactor = provideInteractor(
                    store = AppStore.instance().value,
                    contextRef = AppContextContainer.instance()
                )
            )
        }

        // The branch above fills the property whenever it was null.
        return locationStorageMiddlewareSingleton!!
    }
}
