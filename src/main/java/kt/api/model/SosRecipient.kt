/*
 * Pairs a Watcher with its getSos flag for use in SosList.
 */
package kt.api.model

data class SosRecipient(
    val getSos: Boolean,
    val watcher: Watcher
)
