/*
 * Three processing modes: None, Blocking and Refreshing; a new Model starts with None.
 */
package kt.ui.tabs.settings.subscription

sealed class Processing {
    object None: Processing()
    object Blocking: Processing()
    object Refreshing: Processing()
}
