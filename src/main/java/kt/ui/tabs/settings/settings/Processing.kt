/*
 * Three data-free singleton processing modes; Model starts at None.
 */
package kt.ui.tabs.settings.settings

sealed class Processing {

    object None : Processing()
    object Blocking : Processing()
    object Refreshing : Processing()
}
