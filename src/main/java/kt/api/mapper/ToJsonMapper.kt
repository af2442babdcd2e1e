/*
 * Builds a JSONObject from key/value pairs, dropping pairs whose value is null.
 */
package kt.api.mapper

import org.json.JSONObject

interface ToJsonMapper {
    fun json(vararg pairs: Pair<String, *>) = JSONObject(pairs.filter {
        it.second != null
    }.toMap())
}
