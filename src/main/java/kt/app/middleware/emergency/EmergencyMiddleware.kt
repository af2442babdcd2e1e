/*
 * Wraps a stateless middleware over app state; the empty companion anchors factory extensions.
 */
package kt.app.middleware.emergency

import kt.app.model.State
import kt.lib.redux.StatelessMiddleware

class EmergencyMiddleware(val value: StatelessMiddleware<State>) {
    companion object
}
