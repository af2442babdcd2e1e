/*
 * Contract for getting a LocationStorageMiddleware through its companion object.
 */
package kt.app.middleware.tracking.storage

interface LocationStorageMiddlewareFactory {
    fun LocationStorageMiddleware.Companion.instance(): LocationStorageMiddleware
}
