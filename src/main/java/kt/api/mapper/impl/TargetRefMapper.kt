/*
 * Builds a TargetRef from a JSON object's "msisdn" and "name" fields using the inherited try
 * helpers.
 */
package kt.api.mapper.impl

import kt.api.mapper.RequestMapper
import kt.api.mapper.ResponseMapper
import kt.api.model.TargetRef
import org.json.JSONObject

interface TargetRefMapper : RequestMapper, ResponseMapper {

    fun JSONObject.tryTargetRef() = tryObject {
        TargetRef(tryLong("msisdn"), tryStringOrNull("name"))
    }
}
