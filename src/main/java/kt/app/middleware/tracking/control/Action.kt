/*
 * Commands the tracking middleware emits: stop collecting locations, or start with the given
 * tracking settings.
 */
package kt.app.middleware.tracking.control

import kt.app.model.inUse.Tracking

sealed class Action {
    object Stop : Action()
    data class Start (val tracking: Tracking) : Action()
}
