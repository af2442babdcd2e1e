/*
 * Declares how the middleware is obtained, through an extension on its companion.
 */
package kt.app.middleware.tracking.locationProvider

interface LocationProviderMiddlewareFactory {
    fun LocationProviderMiddleware.Companion.instance(): LocationProviderMiddleware
}
