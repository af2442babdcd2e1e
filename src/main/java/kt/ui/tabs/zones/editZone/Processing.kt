/*
 * Three exclusive processing modes held in Model.processing, where LastLocation is the default.
 */
package kt.ui.tabs.zones.editZone

sealed class Processing {
    object None : Processing()
    object LastLocation : Processing()
    object Blocking : Processing()
}
