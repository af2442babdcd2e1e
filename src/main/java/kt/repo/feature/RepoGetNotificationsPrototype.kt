/*
 * Supplies getNotifications by calling requestGetNotifications with only the value identified
 * passes in, then applying ioScheduler() to its Observable.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Notifications
import kt.api.request.common.GetNotifications
import kt.lib.either.Either
import kt.lib.rx.ioScheduler

interface RepoGetNotificationsPrototype :
    RepoGetNotifications,
    GetNotifications,
    RepoIdentifiedRequest {
  override fun getNotifications(): Observable<Either<ApiException, Notifications>> =
      identified { requestGetNotifications(it).ioScheduler() }
}
