/*
 * Bundles the three callbacks the effect creator uses: writing a location fix, streaming updates
 * for a request, and recording a permission failure.
 */
package kt.app.middleware.tracking.locationProvider

import com.google.android.gms.location.LocationRequest
import io.reactivex.Observable
import kt.app.model.inUse.Location
import kt.lib.either.Either

class Interactor(
    val locationWriter: (geoData: Location) -> Unit,
    val locationUpdates: (locationRequest: LocationRequest) -> Observable<Either<Throwable, Location>>,
    val securityExceptionWriter: () -> Unit
)
