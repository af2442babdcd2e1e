/*
 * Lazily builds one shared tracking control middleware, wiring its interactor to the app store and
 * the context container supplied by the other inherited factories. The stored field must start as
 * null so that the first instance() call creates the middleware.
 */
package kt.app.middleware.tracking.control

import kt.app.AppStore
import kt.app.AppStoreFactory
import kt.app.appContext.AppContextContainer
import kt.app.appContext.AppContextContainerFactory

interface TrackingControlMiddlewareFactoryPrototype :
    TrackingControlMiddlewareFactory,
    AppContextContainerFactory,
    AppStoreFactory
{
    // The implementer supplies this storage; once it is set, every later instance() call returns
    // the same object.
    var trackingControlMiddlewareSingleton: TrackingControlMiddleware?

    override fun TrackingControlMiddleware.Companion.instance(): TrackingControlMiddleware {
        if (trackingControlMiddlewareSingleton == null)
            trackingControlMiddlewareSingleton = create(
                interactor = provideInteractor(store = AppStore.instance().value, contextRef = AppContextContainer.instance())
            )
        return trackingControlMiddlewareSingleton!!
    }
}
