/*
 * Builds the location upload middleware lazily from the in-use repo, then returns the stored
 * instance on later calls.
 */
package kt.app.middleware.tracking.upload

import kt.repo.RepoFactory
import kt.repo.RepoInUse

interface LocationUploadMiddlewareFactoryPrototype : LocationUploadMiddlewareFactory, RepoFactory {
    /**
     * Holds the instance built on the first call; implementers supply the storage.
     */
    var locationUploadMiddlewareSingleton: LocationUploadMiddleware?

    override fun LocationUploadMiddleware.Companion.instance(): LocationUploadMiddleware {
        if (locationUploadMiddlewareSingleton == null) {
            locationUploadMiddlewareSingleton = create(
                interactor = provideInteractor(repo = RepoInUse.instance())
            )
        }
        // Non-null here, because the branch above fills the storage whenever it is empty.
        return locationUploadMiddlewareSingleton!!
    }
}
