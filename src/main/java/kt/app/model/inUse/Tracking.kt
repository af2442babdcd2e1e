/*
 * Pairs a Play Services LocationRequest with the latest Location, which may be absent.
 */
package kt.app.model.inUse

import com.google.android.gms.location.LocationRequest

data class Tracking(
    val locationRequest: LocationRequest,
    val lastLocation: Location? = null
)
