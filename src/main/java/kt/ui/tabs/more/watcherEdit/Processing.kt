/*
 * Marks whether a blocking operation is in progress or none is.
 */
package kt.ui.tabs.more.watcherEdit

sealed class Processing {
    object None : Processing()
    object Blocking : Processing()
}
