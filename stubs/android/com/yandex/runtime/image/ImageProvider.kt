// Stand-in for the map library's image source (com.yandex.runtime.image.ImageProvider): it holds the bitmap
// a map object shows.
package com.yandex.runtime.image

import android.graphics.Bitmap

class ImageProvider private constructor(val image: Bitmap) {
    companion object {
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap) = ImageProvider(bitmap)
    }
}
