/*
 * Processing mode: either nothing in progress or a blocking operation.
 */
package kt.ui.tabs.more.feedback

sealed class Processing {
    object None : Processing()
    object Blocking : Processing()
}
