/*
 * Tags the screen's processing mode with one of five singleton cases, None by default in Model.
 */
package kt.ui.tabs.zones.zoneProfile

sealed class Processing {

    object None : Processing()
    object Refreshing : Processing()
    object Blocking : Processing()
    object Hidden : Processing()
    object Paging : Processing()

}
