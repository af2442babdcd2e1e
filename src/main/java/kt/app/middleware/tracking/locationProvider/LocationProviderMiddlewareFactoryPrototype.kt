/*
 * Builds the middleware lazily and caches it in a mutable property the implementer supplies, so
 * repeated instance() calls return the same object. It takes the repository and app context from
 * their own factories, turns them into an Interactor, and passes that to create.
 */
package kt.app.middleware.tracking.locationProvider

import kt.app.appContext.AppContextContainer
import kt.app.appContext.AppContextContainerFactory
import kt.repo.RepoFactory
import kt.repo.RepoInUse

interface LocationProviderMiddlewareFactoryPrototype : LocationProviderMiddlewareFactory,
    AppContextContainerFactory,
    RepoFactory {
    var locationProviderMiddlewareSingleton: LocationProviderMiddleware?

    override fun LocationProviderMiddleware.Companion.instance(): LocationProviderMiddleware {
        if (locationProviderMiddlewareSingleton == null) {
            locationProviderMiddlewareSingleton =
                    LocationProviderMiddleware.create(
                        interactor = provideInteractor(
                            repo = RepoInUse.instance(),
                            contextRef = AppContextContainer.instance()
                        )
                    )
        }
        // The value is non-null here because the branch above assigns it on the first call.
        return locationProviderMiddlewareSingleton!!
    }
}
