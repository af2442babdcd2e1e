/*
 * Response with one optional location; the companion is empty for extensions.
 */
package kt.api.model

data class GeoResponse(
    val location: GeoResponseLocation?,
) {
    companion object
}
