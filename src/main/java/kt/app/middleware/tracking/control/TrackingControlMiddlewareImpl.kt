/*
 * Decides from each state change whether location collection should start or stop, then carries
 * out that decision through an interactor. trigger compares the in-use tracking flag before and
 * after the change and returns an Action or null. effect forwards that Action to the interactor,
 * passing the settings on Start and null on Stop.
 */
package kt.app.middleware.tracking.control

import com.google.android.gms.location.LocationRequest
import kt.app.AppConfig
import kt.app.model.State
import kt.app.model.inUse
import kt.app.model.inUse.Tracking
import kt.lib.log.LogProvider

object TrackingControlMiddlewareImpl {
    // Starts tracking when the in-use flag turns on, stops it when it turns off or the stage is left
    fun trigger(currentState: State?, newState: State): Action? = run {
        // This is null when there is no previous state or when the in-use part is absent.
        val oldStateTrackingEnabled = currentState?.inUse()?.isTrackingEnabled
        val newStateTrackingEnabled = newState.inUse()?.isTrackingEnabled
        when {
            // Equal values, including both null, give no action. For example, true to true yields
            // null, null to false yields Stop, and true to null yields Stop.
            oldStateTrackingEnabled == newStateTrackingEnabled -> null
            newStateTrackingEnabled == true -> run {
                // Both intervals read the same config value, so the fastest and the normal update
                // rates match.
                val fastestIntervalMilliseconds = AppConfig.collectIntervalMilliseconds
                val intervalMilliseconds = AppConfig.collectIntervalMilliseconds
                val request = LocationRequest.create()
                    .setFastestInterval(fastestIntervalMilliseconds)
                    .setInterval(intervalMilliseconds)
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                // Only the location request goes into Tracking; the interactor later stores it in
                // the in-use stage.
                Tracking(request)
            }.let { Action.Start(it) }
            else -> Action.Stop
        }
    }

    fun effect(action: Action, interactor: Interactor): Unit = run {
        if (action is Action.Start) {
            interactor.update(action.tracking)
            LogProvider.d(trackingControlMiddlewareTag, "Обновил параметры сборка координат $action.tracking")
        }
        else if (action == Action.Stop) {
            interactor.update(null)
            LogProvider.d(trackingControlMiddlewareTag, "Остановил сбор координат")
        }
    }
}
