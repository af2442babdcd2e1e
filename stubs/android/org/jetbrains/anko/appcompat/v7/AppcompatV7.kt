// Stand-in for the Anko library (org.jetbrains.anko.appcompat.v7): the toolbar navigation icon by resource id.
package org.jetbrains.anko.appcompat.v7

import androidx.appcompat.widget.Toolbar

// Only assigned by the project; a Toolbar can't give back the resource id.
var Toolbar.navigationIconResource: Int
    get() = throw UnsupportedOperationException("Property does not have a getter")
    set(value) = setNavigationIcon(value)

// Also called as a function; the JVM name keeps it apart from the property's setter.
@JvmName("setNavigationIconResourceFunction")
fun Toolbar.setNavigationIconResource(resId: Int) = setNavigationIcon(resId)
