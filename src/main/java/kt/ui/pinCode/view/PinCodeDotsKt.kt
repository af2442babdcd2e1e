/*
 * Anko DSL builder that constructs a PinCodeDots from the context, runs init on it, and adds it to
 * the parent.
 */
@file:JvmName("PinCodeDotsKt")

package kt.ui.pinCode.view

import android.view.ViewManager
import org.jetbrains.anko.AnkoViewDslMarker
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.pinCodeDots(
		theme: Int = 0,
		init: (@AnkoViewDslMarker PinCodeDots).() -> Unit
) = ankoView(::PinCodeDots, theme, init)
