/*
 * Bundles one local time with a list of location samples to send together.
 */
package kt.api.model

data class SendCoordinates(
    val localTime: Long, val items: List<SendLocation>
) {
    companion object
}
