/*
 * Holds track points plus a count that nothing here ties to items.size.
 */
package kt.api.model

data class Tracks(
    val count: Long,
    val items: List<TrackPoint>,
) {
    
    companion object
    
}
