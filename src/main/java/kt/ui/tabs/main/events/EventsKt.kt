/*
 * Declares the package-level constant perPage with the value 50.
 */
@file:JvmName("EventsKt")

package kt.ui.tabs.main.events

const val perPage = 50
