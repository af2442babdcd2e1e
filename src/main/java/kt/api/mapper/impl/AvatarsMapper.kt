/*
 * Builds an Avatars value from the "avatars" object of a JSON response, as an extension that any
 * implementer of this interface can call.
 */
package kt.api.mapper.impl

import kt.api.mapper.ResponseMapper
import kt.api.model.Avatars
import org.json.JSONObject

interface AvatarsMapper : ResponseMapper {
    infix fun Avatars.Companion.tryFrom(json: JSONObject): Avatars = json.tryObject("avatars") {
        // Arguments are positional, so this key order must match the Avatars constructor's
        // parameter order, or values land in the wrong fields.
        Avatars(
            tryStringOrNull("ava28"),
            tryStringOrNull("ava53"),
            tryStringOrNull("ava56"),
            tryStringOrNull("ava75"),
            tryStringOrNull("ava79"),
            tryStringOrNull("ava106"),
            tryStringOrNull("ava119"),
        )
    }
}
