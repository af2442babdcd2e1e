/*
 * Holds up to seven optional avatar strings, each defaulting to null so callers set only the ones
 * they have.
 */
package kt.api.model

data class Avatars(
    val ava28: String? = null,
    val ava53: String? = null,
    val ava56: String? = null,
    val ava75: String? = null,
    val ava79: String? = null,
    val ava106: String? = null,
    val ava119: String? = null
) {
    companion object
}
