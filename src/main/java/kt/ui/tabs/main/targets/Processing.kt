/*
 * Closed set of four processing modes; None is the Model's default.
 */
package kt.ui.tabs.main.targets

sealed class Processing {
    object None : Processing()
    object Refreshing : Processing()
    object Blocking : Processing()
    object Hidden : Processing()
}
