/*
 * Reads the request's tid string from a JSON response through tryString.
 */
package kt.api.mapper.impl

import kt.api.mapper.RequestMapper
import kt.api.mapper.ResponseMapper
import org.json.JSONObject

interface TidMapper : RequestMapper, ResponseMapper {

    fun tryTid(json: JSONObject): String = json.tryString("tid")
}
