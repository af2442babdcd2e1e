/*
 * Converts SOS recipient data between JSON and models, writing recipient references and reading
 * recipient lists from two array layouts.
 */
package kt.api.mapper.impl

import kt.api.model.SosList
import kt.api.model.SosRecipient
import kt.api.model.SosRecipientRef
import org.json.JSONObject

interface SosMapper : WatchersMapper, CoordinateMapper {

    /**
     * Emits a two-key object with msisdn and get_sos.
     */
    fun toJson(sosRecipientRef: SosRecipientRef): JSONObject = json(
        "msisdn" to sosRecipientRef.msisdn,
        "get_sos" to sosRecipientRef.getSos
    )

    /**
     * Reads the list entries from the "items" array.
     */
    fun SosList.Companion.tryFromItems(json: JSONObject): SosList = SosList(
        items = json.tryArray("items") {
            SosRecipient(
                getSos = tryBool("get_sos"),
                watcher = tryObject("recipient") { tryWatcher() }
            )
        }
    )

    /**
     * Builds each entry the same way as tryFromItems, but reads the array under the "sos_list" key
     * instead.
     */
    fun SosList.Companion.tryFromSosList(json: JSONObject): SosList = SosList(
        items = json.tryArray("sos_list") {
            SosRecipient(
                getSos = tryBool("get_sos"),
                watcher = tryObject("recipient") { tryWatcher() }
            )
        }
    )
}
