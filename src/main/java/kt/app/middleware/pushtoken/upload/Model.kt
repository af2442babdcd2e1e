/*
 * Upload middleware state: in-progress flag, last upload time and token, and interval.
 */
package kt.app.middleware.pushtoken.upload

data class Model(
    val isUploading: Boolean,
    val lastUploadTime: Long?,
    val lastPushToken: String?,
    val uploadInterval: Long
)
