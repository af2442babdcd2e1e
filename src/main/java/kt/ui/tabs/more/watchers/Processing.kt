/*
 * Four progress modes for the watchers screen; Model defaults to None.
 */
package kt.ui.tabs.more.watchers

sealed class Processing {
    object None : Processing()
    object Blocking : Processing()
    object Refreshing : Processing()
    object Hidden : Processing()
}
