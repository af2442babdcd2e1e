/*
 * Describes one watcher keyed by a numeric msisdn, with optional name, avatars and a confirmed
 * flag.
 */
package kt.api.model

data class Watcher(
    val msisdn: Long,
    val name: String?,
    val avatars: Avatars,
    val confirmed: Boolean,
) {
    
    companion object
    
}
