/*
 * Builds an AuthResponse from a JSON object's session_id, msisdn and registered fields.
 */
package kt.api.mapper.impl

import kt.api.mapper.RequestMapper
import kt.api.mapper.ResponseMapper
import kt.api.model.AuthResponse
import org.json.JSONObject

interface AuthResponseMapper: RequestMapper, ResponseMapper {

    /**
     * As a member extension, it is callable only where an AuthResponseMapper is in scope.
     */
    fun AuthResponse.Companion.tryFrom(json: JSONObject) = json.tryObject {
        AuthResponse(
            sessionId = tryString("session_id"),
            msisdn = tryLong("msisdn"),
            registered = tryBool("registered"),
        )
    }
}
