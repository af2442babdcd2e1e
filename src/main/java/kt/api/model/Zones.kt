/*
 * Wraps a list of Zone items and an empty companion object.
 */
package kt.api.model

data class Zones(
    val items: List<Zone>,
) {
    
    companion object
    
}
