/*
 * Fetches settings for a session and turns the error-checked reply into a Settings model.
 */
package kt.api.request.common

import io.reactivex.Observable
import kt.api.client.ApiMain
import kt.api.mapper.impl.SettingsMapper
import kt.api.model.Settings

interface GetSettings : ApiMain {
	val mapper: SettingsMapper
	
	fun requestGetSettings(sessionId: String): Observable<Settings> =
		mapper.run {
			apiMain
				.getSettings(sessionId)
				.handleErrors()
				.map { Settings.tryFrom(it) }
		}
}
