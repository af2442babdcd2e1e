// Stand-in for the map library's entry point (com.yandex.mapkit.MapKitFactory): it keeps the key and whether
// the library is started. There is no native engine to load and nothing is fetched.
package com.yandex.mapkit

import android.content.Context

object MapKitFactory {
    private var key: String? = null
    private val mapKit = MapKit()

    val apiKey: String? get() = key

    fun setApiKey(apiKey: String) {
        key = apiKey
    }

    /** Nothing to load: maps here are plain views without tiles or rendering. */
    fun initialize(context: Context) {}

    fun getInstance(): MapKit = mapKit
}

class MapKit internal constructor() {
    var isStarted = false
        private set

    fun onStart() {
        isStarted = true
    }

    fun onStop() {
        isStarted = false
    }
}
