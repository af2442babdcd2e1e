/*
 * Tells whether the More screen is idle or blocked by a running logout.
 */
package kt.ui.tabs.more.more

sealed class Processing {

    object None : Processing()

    object Blocking : Processing()
}
