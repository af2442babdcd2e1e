/*
 * Anko DSL builder that adds a RateUsAccepted view to any ViewManager.
 */
@file:JvmName("RateUsAcceptedKt")

package kt.ui.widgets

import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.rateUsAccepted(theme: Int = 0, init: RateUsAccepted.() -> Unit) = ankoView({ RateUsAccepted(it) }, theme, init)
