// Stand-in for the image cropper library's crop shapes (com.theartofdev.edmodo.cropper.CropImageView.CropShape).
package com.theartofdev.edmodo.cropper

object CropImageView {
    enum class CropShape { RECTANGLE, OVAL }
}
