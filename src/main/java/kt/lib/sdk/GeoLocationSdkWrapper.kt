/*
 * Checks device location settings through Google Play services, once as an Rx stream and once as a
 * fire-and-forget call that can prompt the user. Both public methods build the same high-accuracy
 * settings request through getRequest. getRequest connects a GoogleApiClient first and disconnects
 * it when the settings task completes.
 */
package kt.lib.sdk

import android.app.Activity
import android.content.IntentSender
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.tasks.Task
import io.reactivex.Observable

object GeoLocationSdkWrapper {

  /**
   * Emits true when the settings check succeeds and false on failure; the emitter is never
   * completed, so subscribers receive only that single value.
   */
  fun checkDeviceGeoLocationSettings(activity: Activity): Observable<Boolean> =
    Observable.create<Boolean> { e ->
      getRequest(activity)
          .addOnSuccessListener { e.onNext(true) }
          .addOnFailureListener { e.onNext(false) }
    }

  fun provideDeviceGeoLocationSettings(activity: Activity) {
      // Success is ignored; only a resolvable RESOLUTION_REQUIRED failure shows the system dialog
      // with request code 10001, and send or cast exceptions from starting it are swallowed.
      getRequest(activity).addOnSuccessListener { }.addOnFailureListener { e ->
        if (e is ResolvableApiException && e.statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED)
          try { e.startResolutionForResult(activity, 10001)
          } catch (ignore: IntentSender.SendIntentException) {
          } catch (ignore: ClassCastException) { }
      }
  }

  private fun getRequest(activity: Activity): Task<LocationSettingsResponse> {
    val client = GoogleApiClient.Builder(activity).addApi(LocationServices.API).build()
    client.connect()
    val request = LocationRequest.create()
        .apply { priority = LocationRequest.PRIORITY_HIGH_ACCURACY }
    return LocationSettingsRequest
        .Builder()
        .addLocationRequest(request)
        .apply { setAlwaysShow(true) }
        .build()
        .let { LocationServices.getSettingsClient(activity).checkLocationSettings(it) }
        .addOnCompleteListener { client.disconnect() }
  }
}
