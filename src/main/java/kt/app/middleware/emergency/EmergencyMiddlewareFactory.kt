/*
 * Declares how an EmergencyMiddleware is obtained through its companion object.
 */
package kt.app.middleware.emergency

interface EmergencyMiddlewareFactory {
    fun EmergencyMiddleware.Companion.instance(): EmergencyMiddleware
}
