/*
 * Declares how a tracking control middleware instance is obtained, through a companion extension.
 */
package kt.app.middleware.tracking.control

interface TrackingControlMiddlewareFactory {
    fun TrackingControlMiddleware.Companion.instance() : TrackingControlMiddleware

}
