/*
 * Converts Settings to and from JSON under the single auto_authentication key, using json,
 * tryObject and tryBool helpers.
 */
package kt.api.mapper.impl

import kt.api.mapper.RequestMapper
import kt.api.mapper.ResponseMapper
import kt.api.model.Settings
import org.json.JSONObject

interface SettingsMapper : RequestMapper, ResponseMapper {

	fun toJson(settings: Settings) = json(
		"auto_authentication" to settings.autoAuthentication
	)

	/**
	 * As a member extension on the companion, Settings.tryFrom(json) is callable only where a
	 * SettingsMapper is in scope.
	 */
	fun Settings.Companion.tryFrom(json: JSONObject) = json.tryObject {
		Settings(
			autoAuthentication = tryBool("auto_authentication")
		)
	}
}
