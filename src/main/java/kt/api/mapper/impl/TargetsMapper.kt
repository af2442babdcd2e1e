/*
 * Turns JSON responses into PradTarget and Targets values. Both public parsers first step into a
 * named child object. Each target object is then handed to the shared private tryTarget. As a
 * result, a lone target and every entry of the "items" array go through one field mapping.
 */
package kt.api.mapper.impl

import kt.api.mapper.RequestMapper
import kt.api.mapper.ResponseMapper
import kt.api.model.Avatars
import kt.api.model.PradTarget
import kt.api.model.Targets
import org.json.JSONObject

interface TargetsMapper : RequestMapper, ResponseMapper {

    /**
     * The target is read from the nested "target" object, not from the top-level JSON.
     */
    fun PradTarget.Companion.tryFrom(json: JSONObject): PradTarget = json.tryObject("target") { tryTarget() }

    fun Targets.Companion.tryFrom(json: JSONObject): Targets = json.tryObject("targets") {
        // Each element of the "items" array goes through tryTarget.
        Targets(tryArray("items") { tryTarget() })
    }

    private fun JSONObject.tryTarget(): PradTarget = tryObject {
        PradTarget(
            msisdn = tryLong("msisdn"),
            name = tryStringOrNull("name"),
            avatars = tryObject("avatars") {
                // Every avatar size is read as a nullable string, while the JSON keys use
                // snake_case, as in "can_be_used_in_zones".
                Avatars(
                    ava28 = tryStringOrNull("ava28"),
                    ava53 = tryStringOrNull("ava53"),
                    ava56 = tryStringOrNull("ava56"),
                    ava75 = tryStringOrNull("ava75"),
                    ava79 = tryStringOrNull("ava79"),
                    ava106 = tryStringOrNull("ava106"),
                    ava119 = tryStringOrNull("ava119")
                )
            },
            confirmed = tryBool("confirmed"),
            canBeUsedInZones = tryBool("can_be_used_in_zones"),
            hasApplication = tryBool("has_application"),
            canBeForced = tryBool("can_be_forced"),
            createdAt = tryLong("created_at")
        )
    }
}
