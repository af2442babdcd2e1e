/*
 * Actions the upload middleware receives; each store update carries the full state.
 */
package kt.app.middleware.pushtoken.upload

import kt.app.model.State

sealed class Action {

    data class StoreUpdate(val state: State): Action()
}
