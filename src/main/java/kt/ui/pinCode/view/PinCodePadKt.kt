/*
 * Anko DSL builder that constructs a PinCodePad from the context, runs the init block on it, and
 * adds it to the parent.
 */
@file:JvmName("PinCodePadKt")

package kt.ui.pinCode.view

import android.view.ViewManager
import org.jetbrains.anko.AnkoViewDslMarker
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.pinCodePad(
		theme: Int = 0,
		init: (@AnkoViewDslMarker PinCodePad).() -> Unit
) = ankoView(::PinCodePad, theme, init)
