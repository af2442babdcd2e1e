/*
 * Contract for fetching Notifications; it takes no arguments and emits either an ApiException or
 * the Notifications.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Notifications
import kt.lib.either.Either

interface RepoGetNotifications {
  fun getNotifications(): Observable<Either<ApiException, Notifications>>
}
