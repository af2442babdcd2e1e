/*
 * Wraps a list of Watcher entries and an empty companion object.
 */
package kt.api.model

data class Watchers(
    val items: List<Watcher>,
) {
    
    companion object
    
}
