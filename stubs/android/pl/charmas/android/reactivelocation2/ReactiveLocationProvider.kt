// Stand-in for the reactive location library (pl.charmas.android.reactivelocation2.ReactiveLocationProvider):
// location updates from the platform's LocationManager as an Observable. A high-accuracy request prefers the
// GPS provider, others the network provider (the other one if the preferred is off); fixes come on the main
// looper at the request's interval and stop after its number of updates or on dispose. A missing permission
// or provider ends the stream with the platform's error.
package pl.charmas.android.reactivelocation2

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.location.LocationRequest
import io.reactivex.Observable

class ReactiveLocationProvider(private val context: Context) {
    fun getUpdatedLocation(request: LocationRequest): Observable<Location> = Observable.create { emitter ->
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val providers = if (request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY)
            listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
        else
            listOf(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER)
        var count = 0
        val listener = LocationListener { location ->
            emitter.onNext(location)
            if (++count >= request.numUpdates) emitter.onComplete()
        }
        emitter.setCancellable { manager.removeUpdates(listener) }
        manager.requestLocationUpdates(
            providers.firstOrNull(manager::isProviderEnabled) ?: providers[0],
            request.interval, 0f, listener, Looper.getMainLooper()
        )
    }
}
