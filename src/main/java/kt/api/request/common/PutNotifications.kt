/*
 * Serializes a Notifications model with the mapper's toJson, sends it for a session and parses the
 * reply back into Notifications.
 */
package kt.api.request.common

import io.reactivex.Observable
import kt.api.client.ApiMain
import kt.api.mapper.impl.NotificationsMapper
import kt.api.model.Notifications

interface PutNotifications : ApiMain {
	val mapper: NotificationsMapper
	
	fun requestPutNotifications(sessionId: String, notifications: Notifications): Observable<Notifications> =
		mapper.run {
			// The body is built when this method is called, before any subscription happens.
			val body = toJson(notifications).toString()
			
			apiMain
				.putNotifications(sessionId, body)
				.handleErrors()
				.map { Notifications.tryFrom(it) }
		}
}
