/*
 * Carries a newly entered emergency stage from the trigger to the effect.
 */
package kt.app.middleware.emergency

import kt.app.model.Stage

sealed class Action {
    data class Emergency(val emergency: Stage.Emergency) : Action()
}
