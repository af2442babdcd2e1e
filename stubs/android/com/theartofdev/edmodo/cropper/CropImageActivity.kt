// Stand-in for the image cropper library's crop screen (com.theartofdev.edmodo.cropper.CropImageActivity):
// it asks for an image (ACTION_GET_CONTENT), crops its centre to the asked aspect ratio and shape (outside an
// oval is transparent), scales it up to no less than the asked size, saves it as PNG in the cache and returns
// its uri as the result's data. A cancelled pick or an unreadable image cancels.
package com.theartofdev.edmodo.cropper

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import java.io.File
import kotlin.math.roundToInt

class CropImageActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE_REQUEST_CODE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val image = data?.data?.takeIf { resultCode == RESULT_OK }
            ?.let { uri -> contentResolver.openInputStream(uri)?.use(BitmapFactory::decodeStream) }
        if (image == null) setResult(RESULT_CANCELED) else setResult(RESULT_OK, Intent().setData(save(crop(image))))
        finish()
    }

    private fun crop(image: Bitmap): Bitmap {
        val aspectX = intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 0)
        val aspectY = intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0)
        var width = image.width
        var height = image.height
        if (aspectX > 0 && aspectY > 0) {
            if (width.toLong() * aspectY > height.toLong() * aspectX) width = height * aspectX / aspectY
            else height = width * aspectY / aspectX
        }
        val scale = maxOf(
            1f,
            intent.getIntExtra(CropImage.EXTRA_MIN_WIDTH, 0) / width.toFloat(),
            intent.getIntExtra(CropImage.EXTRA_MIN_HEIGHT, 0) / height.toFloat()
        )
        val cropped = Bitmap.createBitmap((width * scale).roundToInt(), (height * scale).roundToInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(cropped)
        val target = RectF(0f, 0f, cropped.width.toFloat(), cropped.height.toFloat())
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        if (intent.getStringExtra(CropImage.EXTRA_SHAPE) == CropImageView.CropShape.OVAL.name) {
            canvas.drawOval(target, paint)
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        }
        val left = (image.width - width) / 2
        val top = (image.height - height) / 2
        canvas.drawBitmap(image, Rect(left, top, left + width, top + height), target, paint)
        return cropped
    }

    private fun save(image: Bitmap): Uri =
        File.createTempFile("cropped", ".png", cacheDir)
            .also { file -> file.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) } }
            .let(Uri::fromFile)

    private companion object {
        const val PICK_IMAGE_REQUEST_CODE = 1
    }
}
