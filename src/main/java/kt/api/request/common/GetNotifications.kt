/*
 * Fetches notifications for a session from the main client, runs the reply through handleErrors
 * and builds a Notifications model.
 */
package kt.api.request.common

import io.reactivex.Observable
import kt.api.client.ApiMain
import kt.api.mapper.impl.NotificationsMapper
import kt.api.model.Notifications

interface GetNotifications : ApiMain {
	val mapper: NotificationsMapper
	
	fun requestGetNotifications(sessionId: String): Observable<Notifications> =
		mapper.run {
			apiMain
				.getNotifications(sessionId)
				.handleErrors()
				.map { Notifications.tryFrom(it) }
		}
}
