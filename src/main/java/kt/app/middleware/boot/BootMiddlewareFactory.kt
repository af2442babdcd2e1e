/*
 * Declares how the shared BootMiddleware is obtained, as an extension on its companion.
 */
package kt.app.middleware.boot

interface BootMiddlewareFactory {
    fun BootMiddleware.Companion.instance(): BootMiddleware
}
