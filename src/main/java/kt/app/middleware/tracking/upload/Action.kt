package kt.app.middleware.tracking.upload

import kt.app.model.State

/**
 * Input to the middleware, carrying each new store state.
 */
sealed class Action {
    data class StoreUpdate(val state: State) : Action()
}
