/*
 * Holds an address as nullable parts and joins the present parts into one comma-separated line,
 * starting with the town.
 */
package kt.api.model

data class Address(
    val town: String?,
    val street: String?,
    val house: String?,
    val bulk: String?,
    val building: String?,
    val metro: Metro?
) {
    companion object
}

fun Address.makeString(): String = buildString {
    append(town ?: "")
    // A null part adds nothing, and metro never appears in the joined text.
    append(street?.let { ", $it" } ?: "")
    append(house?.let { ", $it" } ?: "")
    append(bulk?.let { ", $it" } ?: "")
    append(building?.let { ", $it" } ?: "")
}
