/*
 * Reacts only to the end event. setAnimationListener holds a single listener, so any listener set
 * before is replaced.
 */
package kt.lib.ui

import android.view.animation.Animation

/**
 * Устанавливает слушатель на конец анимации
 */
fun Animation.onCompleteListener(listener: () -> Unit) {
    setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation) = Unit
        override fun onAnimationEnd(animation: Animation) { listener.invoke() }
        override fun onAnimationStart(animation: Animation) = Unit
    })
}
