// Stand-in for the location services' client plumbing (com.google.android.gms.common.api: Api,
// GoogleApiClient, ResolvableApiException). There is no services host to connect to: the stand-in settings
// client and location provider read the platform directly, so the client only exists to be built, connected and disconnected.
package com.google.android.gms.common.api

import android.app.Activity
import android.content.Context
import android.content.Intent

class Api internal constructor(val name: String)

class GoogleApiClient private constructor() {
    class Builder(context: Context) {
        fun addApi(api: Api) = this

        fun build() = GoogleApiClient()
    }

    fun connect() {}

    fun disconnect() {}
}

/** A failure the user can resolve on the screen that resolution opens. */
class ResolvableApiException internal constructor(val statusCode: Int, private val resolution: Intent) :
    Exception("resolution required: $statusCode") {

    fun startResolutionForResult(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(resolution, requestCode)
    }
}
