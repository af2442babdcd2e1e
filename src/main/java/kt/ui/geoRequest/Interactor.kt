/*
 * Groups the callbacks this screen needs: location, battery-optimization and GPS checks, a
 * matching resolve action for each, and tracking writing.
 */
package kt.ui.geoRequest

import io.reactivex.Observable

class Interactor(
    val hasPermissionLocation: () -> Boolean,
    val hasPermissionIgnoreBatteryOptimizations: () -> Boolean,
    val hasGps: () -> Observable<Boolean>,
    val resolvePermissionLocation: () -> Unit,
    val resolvePermissionBattery: () -> Unit,
    val resolveGps: () -> Unit,
    val writeTracking:  () -> Unit
)
