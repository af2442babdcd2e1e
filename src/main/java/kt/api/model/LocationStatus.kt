/*
 * Three states of a location: complete, waiting or failed.
 */
package kt.api.model

enum class LocationStatus {
    COMPLETE, WAITING, FAILED
}
