/*
 * Wraps a StatelessMiddleware over the app State for saving locations.
 */
package kt.app.middleware.tracking.storage

import kt.app.model.State
import kt.lib.redux.StatelessMiddleware

class LocationStorageMiddleware(val value: StatelessMiddleware<State>) {
    companion object
}
