/*
 * Upload status snapshot: an in-progress flag plus a nullable last upload time.
 */
package kt.app.middleware.tracking.upload

internal data class Model(
    val isUploading: Boolean,
    val lastUploadTime: Long?
)
