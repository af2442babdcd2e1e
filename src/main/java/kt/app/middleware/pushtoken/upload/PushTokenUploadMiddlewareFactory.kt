/*
 * Declares the companion extension that supplies the push-token upload middleware.
 */
package kt.app.middleware.pushtoken.upload

interface PushTokenUploadMiddlewareFactory {

    fun PushTokenUploadMiddleware.Companion.instance(): PushTokenUploadMiddleware
}
