// Stand-in for the image cropper library (com.theartofdev.edmodo.cropper): CropImage.activity() builds the
// request and starts CropImageActivity for a result; the result intent carries the cropped image's uri.
package com.theartofdev.edmodo.cropper

import android.app.Activity
import android.content.Intent
import android.net.Uri

object CropImage {
    const val CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203

    internal const val EXTRA_ASPECT_X = "aspect_x"
    internal const val EXTRA_ASPECT_Y = "aspect_y"
    internal const val EXTRA_MIN_WIDTH = "min_width"
    internal const val EXTRA_MIN_HEIGHT = "min_height"
    internal const val EXTRA_SHAPE = "shape"

    fun activity() = ActivityBuilder()

    /**
     * Reads the cropped image's uri from the result intent's data, so an intent without data gives
     * null; the cropper library reads a parcelled result from an extra instead.
     */
    fun getActivityResult(data: Intent?): ActivityResult? = data?.data?.let { ActivityResult(it) }

    class ActivityResult internal constructor(val uri: Uri)

    class ActivityBuilder internal constructor() {
        private val intent = Intent()

        fun setAspectRatio(aspectRatioX: Int, aspectRatioY: Int) =
            apply { intent.putExtra(EXTRA_ASPECT_X, aspectRatioX).putExtra(EXTRA_ASPECT_Y, aspectRatioY) }

        fun setMinCropResultSize(minCropResultWidth: Int, minCropResultHeight: Int) =
            apply { intent.putExtra(EXTRA_MIN_WIDTH, minCropResultWidth).putExtra(EXTRA_MIN_HEIGHT, minCropResultHeight) }

        fun setCropShape(cropShape: CropImageView.CropShape) = apply { intent.putExtra(EXTRA_SHAPE, cropShape.name) }

        fun start(activity: Activity) {
            activity.startActivityForResult(Intent(intent).setClass(activity, CropImageActivity::class.java), CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        }
    }
}
