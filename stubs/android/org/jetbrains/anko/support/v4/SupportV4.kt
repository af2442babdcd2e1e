// Stand-in for the Anko library (org.jetbrains.anko.support.v4): the view pager and nested scroll view builders.
package org.jetbrains.anko.support.v4

import android.content.Context
import android.view.ViewManager
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager
import org.jetbrains.anko.custom.ankoView

open class _ViewPager(ctx: Context) : ViewPager(ctx)

open class _NestedScrollView(ctx: Context) : NestedScrollView(ctx)

inline fun ViewManager.viewPager(init: _ViewPager.() -> Unit): ViewPager = ankoView(::_ViewPager, 0, init)

inline fun ViewManager.nestedScrollView(init: _NestedScrollView.() -> Unit): NestedScrollView =
    ankoView(::_NestedScrollView, 0, init)
