/*
 * Model of the location provider, holding a possibly null LocationRequest.
 */
package kt.app.middleware.tracking.locationProvider

import com.google.android.gms.location.LocationRequest

internal data class Model(val locationRequest: LocationRequest?)
