/*
 * Draws a horizontal row of filled round dots, one ImageView per page, with one dot in the active
 * color and the rest in the inactive color. setup stores the count, converts the dp size and
 * margin to pixels, and draws one template circle bitmap per color. It then builds the row with
 * dot 0 active, and setActivePosition rebuilds the row for a new index. Until setup runs, count
 * stays 0, so no dots are built. viewPagerIndicator lets Anko DSL layouts create and configure the
 * view inline.
 */
package kt.lib.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.ViewManager
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.ColorInt

import kt.lib.yandex.graphics.convertDpToPx

import org.jetbrains.anko.custom.ankoView

class ViewPagerIndicator @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var count = 0
    private var marginPx = 0
    private var sizePx = 0
    private var activeColor = 0
    private var inactiveColor = 0
    /**
     * These are template circles that addDot copies for every dot, so createBitmaps must fill them
     * before any dot is added.
     */
    private lateinit var dotActive: Bitmap
    private lateinit var dotInactive: Bitmap

    /**
     * For example, count 3, sizeDp 8 and marginDp 4 give three 8dp dots with 4dp gaps, and the
     * first dot is active.
     */
    fun setup(count: Int, sizeDp: Float, marginDp: Float, @ColorInt activeColor: Int, @ColorInt inactiveColor: Int) {
        this.count = count
        this.sizePx = context.convertDpToPx(sizeDp)
        this.marginPx = context.convertDpToPx(marginDp)
        this.activeColor = activeColor
        this.inactiveColor = inactiveColor
        orientation = HORIZONTAL
        createBitmaps()
        layoutDots(0)
    }

    fun setActivePosition(activePosition: Int) {
        layoutDots(activePosition)
    }

    /**
     * Each bitmap is a sizePx square with an antialiased oval that fills the whole square, which
     * makes a circle.
     */
    private fun createBitmaps() {
        var w = sizePx
        var h = sizePx
        dotActive = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        var p = Paint()
        p.isAntiAlias = true
        p.isFilterBitmap = true
        p.color = activeColor
        p.style = Paint.Style.FILL
        var canvas = Canvas(dotActive)
        canvas.drawOval(RectF(0f, 0f, dotActive.width.toFloat(), dotActive.height.toFloat()), p)

        w = sizePx
        h = sizePx
        dotInactive = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        p = Paint()
        p.isAntiAlias = true
        p.isFilterBitmap = true
        p.color = inactiveColor
        p.style = Paint.Style.FILL
        canvas = Canvas(dotInactive)
        canvas.drawOval(RectF(0f, 0f, dotActive.width.toFloat(), dotActive.height.toFloat()), p)
    }

    /**
     * Every child is removed and recreated rather than recolored. With count 3 and position 1 the
     * row is inactive, active, inactive. A position outside 0 until count leaves every dot
     * inactive.
     */
    private fun layoutDots(activePosition: Int) {
        removeAllViews()
        for (i in 0 until count) {
            addDot(i == activePosition, i == count - 1)
        }
        invalidate()
        requestLayout()
    }

    private fun addDot(isActive: Boolean, isLast: Boolean) {
        val v = ImageView(context)
        v.setImageBitmap(if (isActive) dotActive.copy(Bitmap.Config.ARGB_8888, true) else dotInactive.copy(Bitmap.Config.ARGB_8888, true))
        val lp = LinearLayout.LayoutParams(sizePx, sizePx)
        // Only the gaps between dots get a margin, so the row is count*sizePx+(count-1)*marginPx
        // wide.
        lp.rightMargin = if (isLast) 0 else marginPx
        addView(v, lp)
    }
}

inline fun ViewManager.viewPagerIndicator(theme: Int = 0, init: ViewPagerIndicator.() -> Unit): ViewPagerIndicator {
    return ankoView({ ViewPagerIndicator(it) }, theme, init)
}
