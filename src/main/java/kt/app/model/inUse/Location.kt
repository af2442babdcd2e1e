/*
 * Mutable location sample with timestamp, coordinates, accuracy, speed, error and scheduled upload
 * time, all defaulting to zero.
 */
package kt.app.model.inUse

data class Location(
    var time: Long = 0,
    var accuracy: Float = 0.0f,
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var speed: Float = 0.0f,
    var error: Float = 0.0f,
    var scheduledUploadTime: Long = 0
)
