/*
 * Wraps a stateful middleware over Action; the empty companion is the receiver for the instance()
 * extension.
 */
package kt.app.middleware.tracking.locationProvider

import kt.lib.redux.StatefulMiddleware

class LocationProviderMiddleware(val value: StatefulMiddleware<Action>) {
    companion object
}
