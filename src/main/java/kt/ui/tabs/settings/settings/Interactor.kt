/*
 * Holds the settings screen's operations as lambda properties. The notification calls emit Either
 * values carrying an ApiException or the resulting Notifications.
 */
package kt.ui.tabs.settings.settings

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Notifications
import kt.lib.either.Either

/**
 * The resolve functions return Unit, so their outcome must be read again through the matching
 * has-checks.
 */
class Interactor(
    val getNotifications: () -> Observable<Either<ApiException, Notifications>>,
    val putNotifications: (Boolean, Boolean) -> Observable<Either<ApiException, Notifications>>,
    val getPinCode: () -> String,
    val hasPermissionLocation: () -> Boolean,
    val hasPermissionIgnoreBatteryOptimizations: () -> Boolean,
    val hasGps: () -> Observable<Boolean>,
    val resolvePermissionLocation: () -> Unit,
    val resolvePermissionBattery: () -> Unit,
    val resolveGps: () -> Unit,
    val getTracking: () -> Boolean,
    val writeTracking: (Boolean) -> Unit
)
