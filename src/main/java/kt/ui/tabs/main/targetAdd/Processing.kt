/*
 * Whether the add-target screen waits on its request: Blocking or None.
 */
package kt.ui.tabs.main.targetAdd

sealed class Processing {
    object None : Processing()
    object Blocking : Processing()
}
