// Stand-in for the Anko library (org.jetbrains.anko.cardview.v7): the card view builder.
package org.jetbrains.anko.cardview.v7

import android.content.Context
import android.view.ViewManager
import androidx.cardview.widget.CardView
import org.jetbrains.anko.custom.ankoView

open class _CardView(ctx: Context) : CardView(ctx)

inline fun ViewManager.cardView(init: _CardView.() -> Unit): CardView = ankoView(::_CardView, 0, init)
