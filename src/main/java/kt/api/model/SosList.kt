/*
 * Wraps the list of SOS recipients, each a Watcher paired with its flag.
 */
package kt.api.model

data class SosList(
    val items: List<SosRecipient>
) {
    companion object
}
