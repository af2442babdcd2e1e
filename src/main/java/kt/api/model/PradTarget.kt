/*
 * Describes a target by msisdn, with an optional name, avatars, several capability flags and a
 * creation time.
 */
package kt.api.model

data class PradTarget(
    val msisdn: Long,
    val name: String?,
    val avatars: Avatars,
    val confirmed: Boolean,
    val canBeUsedInZones: Boolean,
    val hasApplication: Boolean,
    val canBeForced: Boolean,
    val createdAt: Long
) {
    companion object
}
