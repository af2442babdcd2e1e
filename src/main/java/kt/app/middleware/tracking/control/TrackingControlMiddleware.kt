/*
 * Holds the stateless middleware; its empty companion lets the factory and create extensions
 * attach to it.
 */
package kt.app.middleware.tracking.control

import kt.app.model.State
import kt.lib.redux.StatelessMiddleware

class TrackingControlMiddleware(val value: StatelessMiddleware<State>) {
    companion object
}
