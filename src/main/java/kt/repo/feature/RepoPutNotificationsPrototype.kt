/*
 * Updates notification settings in the current session: putNotifications builds a Notifications,
 * identified supplies the session id, and the returned Notifications comes back inside Either.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Notifications
import kt.api.request.common.PutNotifications
import kt.lib.either.Either
import kt.lib.rx.ioScheduler

interface RepoPutNotificationsPrototype : RepoPutNotifications, PutNotifications, RepoIdentifiedRequest {
    override fun putNotifications(push: Boolean, sms: Boolean): Observable<Either<ApiException, Notifications>> =
            identified { ioScheduler(requestPutNotifications(it, Notifications(sms, push))) }

    override fun requestPutNotifications(sessionId: String, notifications: Notifications): Observable<Notifications> =
            super.requestPutNotifications(sessionId, notifications)
}
