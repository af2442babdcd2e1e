/*
 * Progress modes of the screen; Model starts with None.
 */
package kt.ui.tabs.zones.zones

sealed class Processing {

    object None: Processing()
    object Refreshing: Processing()
    object Blocking: Processing()
    object Hidden: Processing()
}
