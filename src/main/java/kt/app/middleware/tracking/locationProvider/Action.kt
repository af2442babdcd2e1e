/*
 * Defines the single input the middleware reacts to: a full store state snapshot.
 */
package kt.app.middleware.tracking.locationProvider

import kt.app.model.State

sealed class Action {
    data class StoreUpdate(val state: State) : Action()
}
