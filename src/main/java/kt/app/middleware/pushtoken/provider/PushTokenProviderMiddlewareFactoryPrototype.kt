/*
 * Builds the provider middleware lazily and caches it in the implementer's property, so repeated
 * instance calls return one object. The interactor is wired to the app store's value on the first
 * call only.
 */
package kt.app.middleware.pushtoken.provider

import kt.app.AppStore
import kt.app.AppStoreFactory

interface PushTokenProviderMiddlewareFactoryPrototype : PushTokenProviderMiddlewareFactory,
                                                        AppStoreFactory {

    var pushTokenProviderMiddlewareSingleton: PushTokenProviderMiddleware?

    override fun PushTokenProviderMiddleware.Companion.instance(): PushTokenProviderMiddleware {

        if (pushTokenProviderMiddlewareSingleton == null) {
            pushTokenProviderMiddlewareSingleton = create(
                interactor = provideInteractor(AppStore.instance().value)
            )
        }
        return pushTokenProviderMiddlewareSingleton!!
    }
}
