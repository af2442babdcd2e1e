/*
 * Logs a session out through the main client; the reply is mapped to Unit, so callers see only
 * success or error.
 */
package kt.api.request.common

import io.reactivex.Observable
import kt.api.client.ApiMain
import kt.api.mapper.ResponseMapper

interface PostLogout : ApiMain {
	val mapper: ResponseMapper
	
	fun requestPostLogout(sessionId: String): Observable<Unit> =
		mapper.run {
			apiMain
				.postLogout(sessionId)
				.handleErrors()
				.map {}
		}
}
