package kt.lib.graphics

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import java.io.File

/**
 * The largest centred circle of this bitmap, on a transparent square.
 */
fun Bitmap.makeCircular(): Bitmap {
    val size = minOf(width, height)
    val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        shader = BitmapShader(this@makeCircular, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply {
            setLocalMatrix(android.graphics.Matrix().apply { setTranslate(-(width - size) / 2f, -(height - size) / 2f) })
        }
    }
    Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint)
    return output
}

/**
 * Writes this bitmap as a JPEG into a new temporary file, the form the avatar upload sends.
 */
fun Bitmap.saveAsAvatarTempFile(): File {
    val file = File.createTempFile("avatar", ".jpg")
    file.outputStream().use { compress(Bitmap.CompressFormat.JPEG, 90, it) }
    return file
}
