/*
 * Carries the results of the Apply and Delete operations, each as an Either of ApiException or the
 * successful value.
 */
package kt.ui.tabs.more.watcherEdit

import kt.api.client.ApiException
import kt.api.model.Watcher
import kt.lib.either.Either

sealed class Product {
    data class Apply(val result: Either<ApiException, Watcher>) : Product()
    data class Delete(val result: Either<ApiException, Long>) : Product()
}
