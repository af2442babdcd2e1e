/*
 * Groups a zone's name, notification switch, shape and follow mode.
 */
package kt.api.model

data class ZonePayload(
    val name: String,
    val notificationEnabled: Boolean,
    val shape: ZoneShape,
    val followMode: ZoneFollowMode
) {
    
    companion object
    
}
