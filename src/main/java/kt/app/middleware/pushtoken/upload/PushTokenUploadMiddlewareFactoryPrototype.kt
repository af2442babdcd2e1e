/*
 * Creates the upload middleware once, on the first instance call, from an interactor built over
 * RepoInUse.instance(). Later calls return the copy kept in the implementer's property.
 */
package kt.app.middleware.pushtoken.upload

import kt.app.AppStoreFactory
import kt.repo.RepoFactory
import kt.repo.RepoInUse

interface PushTokenUploadMiddlewareFactoryPrototype :
    PushTokenUploadMiddlewareFactory,
    AppStoreFactory, RepoFactory {

    var pushTokenUploadMiddlewareSingleton: PushTokenUploadMiddleware?

    override fun PushTokenUploadMiddleware.Companion.instance(): PushTokenUploadMiddleware {

        if (pushTokenUploadMiddlewareSingleton == null) {
            pushTokenUploadMiddlewareSingleton = create(
                provideInteractor(RepoInUse.instance())
            )
        }
        return pushTokenUploadMiddlewareSingleton!!
    }
}
