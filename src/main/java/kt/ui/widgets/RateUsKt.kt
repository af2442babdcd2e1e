/*
 * Anko DSL builder that adds a RateUs view to any ViewManager.
 */
@file:JvmName("RateUsKt")

package kt.ui.widgets

import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.rateUs(theme: Int = 0, init: RateUs.() -> Unit) = ankoView({ RateUs(it) }, theme, init)
