/*
 * Turns JSON into Watcher and Watchers values; both companion entry points open a named object and
 * pass its contents to tryWatcher, which reads one watcher record with its nested avatars.
 */
package kt.api.mapper.impl

import kt.api.mapper.RequestMapper
import kt.api.mapper.ResponseMapper
import kt.api.model.Avatars
import kt.api.model.Watcher
import kt.api.model.Watchers
import org.json.JSONObject

interface WatchersMapper : RequestMapper, ResponseMapper {
    infix fun Watcher.Companion.tryFrom(json: JSONObject): Watcher = json.tryObject("watcher") {
        tryWatcher()
    }

    /**
     * Each element of the items array goes through the same tryWatcher as a single watcher.
     */
    infix fun Watchers.Companion.tryFrom(json: JSONObject): Watchers = json.tryObject("watchers") {
        Watchers(tryArray("items") { tryWatcher() })
    }

    fun JSONObject.tryWatcher(): Watcher = tryObject {
        Watcher(
            tryLong("msisdn"),
            tryStringOrNull("name"),
            tryObject("avatars") {
                // Each avatar key is read as a nullable string and passed by position, so this
                // order must match the Avatars constructor.
                Avatars(
                    tryStringOrNull("ava28"),
                    tryStringOrNull("ava53"),
                    tryStringOrNull("ava56"),
                    tryStringOrNull("ava75"),
                    tryStringOrNull("ava79"),
                    tryStringOrNull("ava106"),
                    tryStringOrNull("ava119")
                )
            },
            tryBool("confirmed")
        )
    }
}
