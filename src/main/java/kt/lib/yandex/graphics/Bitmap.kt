/*
 * Draws a string centred on the bitmap by measuring its pixel bounds, then restores the paint's
 * alignment.
 */
package kt.lib.yandex.graphics

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect

fun Bitmap.drawTextCentered(paint: Paint, text: String) {
    val canvas = Canvas(this)
    val r = Rect()
    canvas.getClipBounds(r)
    val cHeight = r.height()
    val cWidth = r.width()
    val align = paint.textAlign
    paint.textAlign = Paint.Align.LEFT
    paint.getTextBounds(text, 0, text.length, r)
    // Subtracting the bounds' left and bottom offsets centres the visible glyphs rather than the
    // pen origin and baseline.
    val x = cWidth / 2f - r.width() / 2f - r.left
    val y = cHeight / 2f + r.height() / 2f - r.bottom
    canvas.drawText(text, x, y, paint)
    paint.textAlign = align
}
