/*
 * Converts Notifications to and from JSON, storing the sms and push flags under the
 * sms_notifications and push_notifications keys.
 */
package kt.api.mapper.impl

import kt.api.mapper.RequestMapper
import kt.api.mapper.ResponseMapper
import kt.api.model.Notifications
import org.json.JSONObject

interface NotificationsMapper : RequestMapper, ResponseMapper {
    fun toJson(notifications: Notifications): JSONObject = json(
        "sms_notifications" to notifications.sms,
        "push_notifications" to notifications.push
    )

    /**
     * Reads the same two keys that toJson writes, passing them to the constructor in sms-then-push
     * order.
     */
    fun Notifications.Companion.tryFrom(json: JSONObject): Notifications = json.tryObject {
        Notifications(tryBool("sms_notifications"), tryBool("push_notifications"))
    }
}
