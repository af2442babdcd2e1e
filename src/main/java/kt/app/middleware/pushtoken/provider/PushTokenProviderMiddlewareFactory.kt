/*
 * Declares the companion extension that supplies the push-token provider middleware.
 */
package kt.app.middleware.pushtoken.provider

interface PushTokenProviderMiddlewareFactory {

    fun PushTokenProviderMiddleware.Companion.instance(): PushTokenProviderMiddleware
}
