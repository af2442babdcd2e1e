/*
 * Wraps a list of geo events; the empty companion allows extensions.
 */
package kt.api.model

data class GeoEvents(
    val items: List<GeoEvent>,
) {
    companion object
}
