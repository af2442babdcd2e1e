package kt.lib.yandex.graphics

import android.content.Context
import android.util.TypedValue

/**
 * dp -> px конвертер
 */
fun Context.convertDpToPx(dp: Float): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        resources.displayMetrics
).toInt()
