/*
 * Result wrappers for the watchers screen. Each API outcome holds either an ApiException or the
 * returned data, and Navigate carries no payload.
 */
package kt.ui.tabs.more.watchers

import kt.api.client.ApiException
import kt.api.model.Watcher
import kt.api.model.Watchers
import kt.lib.either.Either

sealed class Product {
    data class GetWatchers(val result: Either<ApiException, Watchers>) : Product()
    data class RemoveWatcher(val result: Either<ApiException, Long>) : Product()
    data class ConfirmWatcher(val result: Either<ApiException, Watcher>) : Product()
    object Navigate: Product()
}
