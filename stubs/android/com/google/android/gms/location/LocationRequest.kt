// Stand-in for the location services' request (com.google.android.gms.location.LocationRequest): priority,
// intervals in milliseconds and the number of fixes wanted; requests with the same values are equal.
package com.google.android.gms.location

class LocationRequest private constructor() {
    @set:JvmName("assignPriority")
    var priority = PRIORITY_BALANCED_POWER_ACCURACY
    internal var interval = 3_600_000L
    internal var fastestInterval = 600_000L
    internal var numUpdates = Int.MAX_VALUE

    fun setPriority(priority: Int) = apply { this.priority = priority }

    fun setInterval(millis: Long) = apply { interval = millis }

    fun setFastestInterval(millis: Long) = apply { fastestInterval = millis }

    fun setNumUpdates(numUpdates: Int) = apply { this.numUpdates = numUpdates }

    private fun values() = listOf(priority, interval, fastestInterval, numUpdates)

    override fun equals(other: Any?) = other is LocationRequest && values() == other.values()

    override fun hashCode() = values().hashCode()

    companion object {
        const val PRIORITY_HIGH_ACCURACY = 100
        private const val PRIORITY_BALANCED_POWER_ACCURACY = 102

        @JvmStatic
        fun create() = LocationRequest()
    }
}
