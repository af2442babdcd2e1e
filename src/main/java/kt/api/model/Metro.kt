/*
 * A metro station with its line name and coordinate.
 */
package kt.api.model

data class Metro(
    val station: String,
    val nameLine: String,
    val coordinate: Coordinate,
) {
    companion object
}
