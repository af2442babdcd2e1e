/*
 * Marks whether a blocking operation is running; Model starts at None.
 */
package kt.ui.tabs.main.targetEdit

sealed class Processing {
    object None: Processing()
    object Blocking: Processing()
}
