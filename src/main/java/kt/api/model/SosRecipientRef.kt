/*
 * Refers to an SOS recipient by msisdn with its getSos flag, without a Watcher.
 */
package kt.api.model

data class SosRecipientRef(
    val msisdn: Long,
    val getSos: Boolean
)
