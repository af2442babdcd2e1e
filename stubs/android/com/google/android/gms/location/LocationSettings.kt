// Stand-in for the location services' settings check (com.google.android.gms.location: LocationServices,
// SettingsClient, LocationSettingsRequest, LocationSettingsResponse, LocationSettingsStatusCodes). It answers
// from the platform's LocationManager: a high-accuracy request needs the GPS provider enabled, others GPS or
// network. When unmet, the failure is resolvable by opening the system's location settings.
package com.google.android.gms.location

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.Task

object LocationServices {
    @JvmField
    val API = Api("LocationServices.API")

    @JvmStatic
    fun getSettingsClient(activity: Activity) = SettingsClient(activity)
}

object LocationSettingsStatusCodes {
    const val RESOLUTION_REQUIRED = 6
}

class LocationSettingsRequest private constructor(internal val requests: List<LocationRequest>) {
    class Builder {
        private val requests = mutableListOf<LocationRequest>()

        fun addLocationRequest(request: LocationRequest) = apply { requests += request }

        /** The resolution here always opens the settings screen. */
        fun setAlwaysShow(show: Boolean) = this

        fun build() = LocationSettingsRequest(requests.toList())
    }
}

class LocationSettingsResponse internal constructor()

class SettingsClient internal constructor(private val context: Context) {
    fun checkLocationSettings(request: LocationSettingsRequest): Task<LocationSettingsResponse> {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val providers = if (request.requests.any { it.priority == LocationRequest.PRIORITY_HIGH_ACCURACY })
            listOf(LocationManager.GPS_PROVIDER)
        else
            listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
        return if (providers.any(manager::isProviderEnabled))
            Task(LocationSettingsResponse(), null)
        else
            Task(null, ResolvableApiException(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
    }
}
