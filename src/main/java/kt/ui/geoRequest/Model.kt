/*
 * Records whether location permission, battery permission and GPS are available; each flag starts
 * false.
 */
package kt.ui.geoRequest

data class Model(
        val hasLocationPermission: Boolean = false,
        val hasBatteryPermission: Boolean = false,
        val hasGps: Boolean = false)
