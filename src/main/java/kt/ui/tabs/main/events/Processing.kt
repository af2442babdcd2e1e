/*
 * Five singleton cases; a Model holds exactly one, defaulting to None.
 */
package kt.ui.tabs.main.events

sealed class Processing {
    object None : Processing()
    object Refreshing : Processing()
    object Blocking : Processing()
    object Hidden : Processing()
    object Paging : Processing()
}
