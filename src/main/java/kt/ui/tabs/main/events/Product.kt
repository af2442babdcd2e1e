/*
 * Wraps each Interactor call's result in its own case, each holding the same Either type that the
 * matching Interactor function emits.
 */
package kt.ui.tabs.main.events

import kt.api.client.ApiException
import kt.api.model.Events
import kt.api.model.Watcher
import kt.api.model.Watchers
import kt.lib.either.Either

sealed class Product {
    data class GetEventsAndWatchers(val result: Either<ApiException, Pair<Events, Watchers>>) : Product()
    data class GetEventsBeforeId(val result: Either<ApiException, Events>) : Product()
    data class RemoveWatcher(val result: Either<ApiException, Long>) : Product()
    data class ConfirmWatcher(val result: Either<ApiException, Watcher>) : Product()
}
