/*
 * Holds one file-level constant, perPage, fixed at 50.
 */
package kt.ui.tabs.zones.zoneProfile

const val perPage = 50
