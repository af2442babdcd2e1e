/*
 * Describes the one side effect the reducer can request: starting location updates for a request.
 */
package kt.app.middleware.tracking.locationProvider

import com.google.android.gms.location.LocationRequest

sealed class Effect {
    data class LocationUpdates(val locationRequest: LocationRequest) : Effect()
}
