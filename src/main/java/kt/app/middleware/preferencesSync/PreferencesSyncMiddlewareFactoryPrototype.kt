/*
 * Supplies one lazily built PreferencesSyncMiddleware: the first call builds it from the
 * AppStore's store and LocalUser via provideInteractor, then caches it in the implementer's
 * singleton property.
 */
package kt.app.middleware.preferencesSync

import kt.app.AppStore
import kt.app.AppStoreFactory
import kt.app.model.persistence.LocalUser
import kt.app.model.persistence.LocalUserFactory

interface PreferencesSyncMiddlewareFactoryPrototype :
    PreferencesSyncMiddlewareFactory,
    AppStoreFactory,
    LocalUserFactory {

    /**
     * Implementers must start this at null so the first instance() call builds the middleware.
     */
    var preferencesSyncMiddlewareSingleton: PreferencesSyncMiddleware?

    override fun PreferencesSyncMiddleware.Companion.instance(): PreferencesSyncMiddleware {
        if (preferencesSyncMiddlewareSingleton == null) {
            preferencesSyncMiddlewareSingleton = PreferencesSyncMiddleware.create(
                provideInteractor(
                    AppStore.instance().value,
                    LocalUser.instance()
                )
            )
        }
        // Non-null here because the branch above assigns it whenever it was null.
        return preferencesSyncMiddlewareSingleton!!
    }
}
