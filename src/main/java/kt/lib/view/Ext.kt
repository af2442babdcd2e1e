/*
 * Adds extension helpers for Android views: visibility toggles, loading indicators, soft keyboard
 * control, page and text change callbacks, and synthetic touch events. showSoftKeyboardOnPost does
 * not call showSoftKeyboard. After 100 ms it goes through autoClick, which fakes a tap and then
 * runs the optional postAction. dispatchChildCancelTouchEvent walks the child tree and sends each
 * child a cancel built from an existing event.
 */
package kt.lib.view

import android.content.Context
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

/**
 * GONE releases the view's layout space, while updateVisibilityWithInvisible hides the view and
 * keeps its space.
 */
infix fun View.updateVisibility(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

fun View.updateVisibilityWithInvisible(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
}

fun SwipeRefreshLayout.setLoading(isLoading: Boolean) {
    // When the state already matches, the method returns and does not assign isRefreshing again.
    if (isRefreshing == isLoading) return
    isRefreshing = isLoading
}

fun FrameLayout.setLoading(isLoading: Boolean) {
    // A view being shown is first moved to the top of its parent's drawing order, so the overlay
    // covers its siblings. A view being hidden is not moved.
    if (isLoading) bringToFront()
    updateVisibility(isLoading)
}

fun View.showSoftKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_FORCED)
}

fun View.hideSoftKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * The view is tapped after a 100 ms delay rather than at once.
 */
fun View.showSoftKeyboardOnPost() {
    this.postDelayed({
        this.autoClick(null)
    }, 100)
}

fun View.showSoftKeyboardOnPost(postAction: () -> Unit) {
    this.postDelayed({
        this.autoClick(postAction)
    }, 100)
}

/**
 * Only onPageSelected is forwarded, and action receives the new page index. Scroll progress and
 * scroll state changes are ignored.
 */
inline fun ViewPager.onPageChanged(crossinline action: (Int) -> Unit) {
    addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageSelected(position: Int) {
            action(position)
        }
    })
}

/**
 * A DOWN then UP at local point 0,0 with no meta state acts as a tap on the view, and postAction
 * runs synchronously after both events.
 */
fun View.autoClick(postAction: (() -> Unit)?) {
    dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0f, 0f, 0))
    dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0f, 0f, 0))
    postAction?.invoke()
}

/**
 * Only afterTextChanged reaches the lambda, and the other two callbacks do nothing.
 */
inline fun EditText.afterTextChanged(crossinline afterTextChanged: (Editable) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            afterTextChanged.invoke(editable)
        }

        override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {

        }

        override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {

        }
    })
}

/**
 * One ACTION_CANCEL copy is shared by all direct children, and sourceEvent itself is never
 * changed. Nested groups recurse with sourceEvent, so each level makes its own copy. The copy is
 * recycled after the loop, so children must not keep it.
 */
fun ViewGroup.dispatchChildCancelTouchEvent(sourceEvent: MotionEvent) {
    val event = MotionEvent.obtain(sourceEvent)
    event.action = MotionEvent.ACTION_CANCEL
    for (i in 0 until childCount) {
        val child = getChildAt(i)
        child.dispatchTouchEvent(event)
        if (child is ViewGroup) {
            child.dispatchChildCancelTouchEvent(sourceEvent)
        }
    }
    event.recycle()
}
