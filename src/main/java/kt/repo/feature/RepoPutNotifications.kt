/*
 * Contract for setting the push and SMS notification flags, returning the resulting Notifications.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Notifications
import kt.lib.either.Either

interface RepoPutNotifications {
    fun putNotifications(push: Boolean, sms: Boolean): Observable<Either<ApiException, Notifications>>
}
