/*
 * Anko DSL builder that creates a PinCodeButton, applies the given mode (Digit by default) before
 * init runs, then adds it to the parent.
 */
@file:JvmName("PinCodeButtonKt")

package kt.ui.pinCode.view

import android.view.ViewManager
import org.jetbrains.anko.AnkoViewDslMarker
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.pinCodeButton(
		mode: PinCodeButton.Mode = PinCodeButton.Mode.Digit,
		theme: Int = 0,
		init: (@AnkoViewDslMarker PinCodeButton).() -> Unit
) = ankoView({ PinCodeButton(it).apply { setMode(mode) } }, theme, init)
