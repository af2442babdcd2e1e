/*
 * Registers a device uid for a session by posting a JSON body, and reports only success or error.
 */
package kt.api.request.common

import io.reactivex.Observable
import kt.api.client.ApiMain
import kt.api.mapper.impl.MobileDevicesMapper

interface PostMobileDevices : ApiMain {
	val mapper: MobileDevicesMapper
	
	fun requestPostMobileDevices(sessionId: String, uid: String): Observable<Unit> =
		mapper.run {
			val body = json(
				"uid" to uid,
				"os" to "android"
			).toString()
			
			apiMain
				.postMobileDevices(sessionId, body)
				.handleErrors()
				.map {}
		}
}
