/*
 * Serializes a Settings model with the mapper's toJson, sends it to putSettings for the session,
 * and parses the error-checked reply back into Settings.
 */
package kt.api.request.common

import io.reactivex.Observable
import kt.api.client.ApiMain
import kt.api.mapper.impl.SettingsMapper
import kt.api.model.Settings

interface PutSettings : ApiMain {
	val mapper: SettingsMapper
	
	fun requestPutSettings(sessionId: String, settings: Settings): Observable<Settings> =
		mapper.run {
			val body = toJson(settings).toString()
			
			apiMain
				.putSettings(sessionId, body)
				.handleErrors()
				.map { Settings.tryFrom(it) }
		}
}
